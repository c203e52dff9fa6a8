/*
 * Sends an UpdateUserInfoPartRequest through UpdateUserInfoPartApi and reports to a CertCallback
 * view. updateUserInfoPart shows loading, waits for fetchToken to call back, then subscribes and
 * registers the subscription with addDisposable. The UpdateInfoOpBean is never sent. It travels
 * with the call and is handed back to the view on success, with the request, and on failure, with
 * status code and message. A stream error hides loading and defers to CommonSubscriber.
 */
package app.presenter;

import app.api2.UpdateUserInfoPartApi;
import app.api2.UpdateUserInfoPartApiImpl;
import app.callback.CertCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class UserInfoPartPresenter extends BasePresenter implements UserInfoPartContract {

    UpdateUserInfoPartApi model;

    CertCallback view;

    public UserInfoPartPresenter(CertCallback view) {
        this.view = view;

        model = new UpdateUserInfoPartApiImpl();
    }

    @Override
    public void updateUserInfoPart(final UpdateUserInfoPartRequest request, final UpdateInfoOpBean infoOpBean) {
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Only request is sent, and infoOpBean stays local to this call.
                addDisposable(model.updateUserInfoPart(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                // Hidden before parsing so both outcomes run with loading off.
                                view.hideLoading();

                                new ResponseParser(o, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object entity) {
                                        view.onUpdateUserInfoPartSuccess(request, infoOpBean);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onUpdateUserInfoPartFailed(statusCode, message, infoOpBean);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                super.onError(e);
                            }
                        })
                );
            }
        });

    }
}
