/*
 * Runs UserDataApi.clearUserData with a CommonUIDRequest and hands the parsed UserConfigResponse
 * to a UserConfigView. loadUserConfig shows loading, makes the call from the fetchToken callback
 * and registers the subscription with addDisposable. onNext parses the body with parseV3 and a
 * ResponseParserCallBackCommon. Success delivers a typed UserConfigResponse, and failure delivers
 * the whole HttpResponse.
 */
package app.presenter;

import app.api2.UserDataApi;
import app.api2.UserDataApiImpl;
import app.callback.UserConfigView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.UserConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import app.listener.CompleteCallback;

public class UserConfigPresenter extends BasePresenter implements UserConfigContract2 {
    private UserConfigView view63;
    private UserDataApi api;

    public UserConfigPresenter(UserConfigView view) {
        this.view63 = view;
        this.api = new UserDataApiImpl();
    }

    @Override
    public void loadUserConfig(CommonUIDRequest request) {
        view63.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // The request goes to clearUserData, and that call's response body is what the
                // view receives as user config.
                addDisposable(api.clearUserData(request)
                        .subscribeWith(new CommonSubscriber<String>(view63) {
                            @Override
                            public void onNext(String response) {
                                view63.hideLoading();
                                new ResponseParser(response, UserConfigResponse.class,
                                        new ResponseParserCallBackCommon<UserConfigResponse>() {
                                            @Override
                                            public void onSuccess(UserConfigResponse responseData) {
                                                view63.onUserConfigLoaded(responseData);
                                            }

                                            @Override
                                            public void onFailure(HttpResponse response) {
                                                // The HttpResponse is passed as received so the view
                                                // can read its code and message itself.
                                                view63.onUserConfigFailed(response);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Stream errors never reach onUserConfigFailed; loading is hidden
                                // and CommonSubscriber handles the throwable, so the view gets no
                                // null HttpResponse.
                                view63.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
