/*
 * Performs login and reports the parsed user info to a UserInfoCallback. Unlike the presenters
 * that wait for fetchToken, login subscribes to LoginApi straight away. It also calls parseV3 with
 * false, where the others pass true.
 */
package app.presenter;

import app.api2.LoginApi;
import app.api2.LoginApiImpl;
import app.callback.UserInfoCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LoginRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

public class LoginPresenter extends BasePresenter implements LoginContract {
    private LoginApi service;
    private UserInfoCallback view14;

    public LoginPresenter(UserInfoCallback view) {
        this.view14 = view;
        service = new LoginApiImpl();
    }

    @Override
    public void login(final LoginRequest request) {
        view14.showLoading();
        addDisposable(service.login(request).subscribeWith(new CommonSubscriber<String>(view14) {
            @Override
            public void onNext(String s) {
                view14.hideLoading();
                // Failures arrive as a whole HttpResponse through ResponseParserCallBackCommon.
                new ResponseParser<UserInfoV3Response>(s, UserInfoV3Response.class, new ResponseParserCallBackCommon<UserInfoV3Response>() {
                    @Override
                    public void onSuccess(UserInfoV3Response v) {
                        view14.onLoginSuccess(v);
                    }

                    @Override
                    public void onFailure(HttpResponse response) {
                        view14.onLoginFailed(response);
                    }

                }).parseV3(false);
            }

            @Override
            public void onError(Throwable throwable) {
                view14.hideLoading();
                // Transport errors are turned into a new HttpResponse, so on this path the view
                // still gets onLoginFailed. The code is -1, and the message is copied only when it
                // is non-null. For example, an exception with a null message yields code -1 and
                // HttpResponse's own default message.
                HttpResponse response = new HttpResponse();
                response.setCode(-1);
                if (null != throwable.getMessage()) {
                    response.setMessage(throwable.getMessage());
                }
                view14.onLoginFailed(response);
                // super.onError runs after the view has been notified, so the view sees the
                // failure first.
                super.onError(throwable);
            }
        }));
    }
}
