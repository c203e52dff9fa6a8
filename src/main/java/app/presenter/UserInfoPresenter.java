/*
 * Fetches a user's info by UID after a token fetch and reports it to a LoginCallback.
 * fetchUserInfo shows loading; once fetchToken completes, it subscribes to
 * UserByUidApi.getUserByUid and registers the subscription with addDisposable. The response string
 * is parsed with parseV3 into UserInfoV3Response. needCacheAfterFetch is not part of the request;
 * it is handed to the view together with a successful result.
 */
package app.presenter;

import app.api2.UserByUidApi;
import app.api2.UserByUidApiImpl;
import app.callback.LoginCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

public class UserInfoPresenter extends BasePresenter implements UserInfoContract {
    private UserByUidApi service;
    private LoginCallback view6;

    public UserInfoPresenter(LoginCallback view) {
        this.view6 = view;
        service = new UserByUidApiImpl();
    }

    @Override
    public void fetchUserInfo(final CommonUIDRequest request, final boolean needCacheAfterFetch) {
        view6.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(service.getUserByUid(request).subscribeWith(new CommonSubscriber<String>(view6) {
                    @Override
                    public void onNext(String s) {
                        view6.hideLoading();
                        new ResponseParser<UserInfoV3Response>(s,UserInfoV3Response.class, new ResponseParserCallBackCommon<UserInfoV3Response>() {
                            @Override
                            public void onSuccess(UserInfoV3Response result) {
                                // The caller's flag is passed on unchanged, so true reaches
                                // onOwnUserInfoSuccess as true.
                                view6.onOwnUserInfoSuccess(result, needCacheAfterFetch);
                            }

                            @Override
                            public void onFailure(HttpResponse response) {
                                view6.onOwnUserInfoFailed(response);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors only hide loading here; onOwnUserInfoFailed is used
                        // only for parsed failures.
                        view6.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }

}
