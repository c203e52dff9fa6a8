/*
 * Runs UserCacheApi.removeUserCache with a CommonUIDRequest and hands the parsed
 * UserInfoV3Response to a UserInfoV3Callback. loadUserInfo shows loading, makes the call from the
 * fetchToken callback and registers the subscription with addDisposable. onNext parses the body
 * with parseV3 and a ResponseParserCallBackCommon. Success yields a typed UserInfoV3Response, and
 * a server failure yields the whole HttpResponse for onRequestFailed.
 */
package app.presenter;

import app.api2.UserCacheApi;
import app.api2.UserCacheApiImpl;
import app.callback.UserInfoV3Callback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import app.listener.CompleteCallback;

public class UserInfoPresenter2 extends BasePresenter implements UserInfoContract3 {
    private UserInfoV3Callback view67;
    private UserCacheApi api;

    public UserInfoPresenter2(UserInfoV3Callback view) {
        this.view67 = view;
        this.api = new UserCacheApiImpl();
    }

    @Override
    public void loadUserInfo(CommonUIDRequest request) {
        view67.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // The request goes to removeUserCache, and that call's response body is what the
                // view receives as user info.
                addDisposable(api.removeUserCache(request)
                        .subscribeWith(new CommonSubscriber<String>(view67) {
                            @Override
                            public void onNext(String response) {
                                // Loading is hidden before parsing, so it is off whichever
                                // callback the parser picks.
                                view67.hideLoading();
                                new ResponseParser(response, UserInfoV3Response.class,
                                        new ResponseParserCallBackCommon<UserInfoV3Response>() {
                                            @Override
                                            public void onSuccess(UserInfoV3Response responseData) {
                                                view67.onUserInfoV3Loaded(responseData);
                                            }

                                            @Override
                                            public void onFailure(HttpResponse response) {
                                                view67.onRequestFailed(response);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Stream errors never call onRequestFailed; only loading is
                                // hidden, then CommonSubscriber handles the throwable.
                                view67.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
