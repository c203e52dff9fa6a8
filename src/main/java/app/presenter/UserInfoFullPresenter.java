/*
 * Sends an UpdateUserInfoFullRequest through UpdateUserInfoFullApi and reports to an
 * UploadInfoCallback view. updateUserInfo shows loading, waits for fetchToken's callback, then
 * subscribes and registers the subscription with addDisposable. ResponseParser reads the reply as
 * plain Object. Success returns the original request to onUpdateUserInfoFull, failure passes
 * status code and message to onUpdateUserInfoFullFailed, and a stream error hides loading before
 * CommonSubscriber takes it.
 */
package app.presenter;

import app.api2.UpdateUserInfoFullApi;
import app.api2.UpdateUserInfoFullApiImpl;
import app.callback.UploadInfoCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class UserInfoFullPresenter extends BasePresenter implements UserInfoUpdateContract {

    private UpdateUserInfoFullApi model;

    private UploadInfoCallback view;

    public UserInfoFullPresenter(UploadInfoCallback view) {
        this.view = view;

        model = new UpdateUserInfoFullApiImpl();
    }

    @Override
    public void updateUserInfo(final UpdateUserInfoFullRequest request) {
        // Raised before the token step so the indicator covers it as well as the request.
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Created inside onComplete, so nothing is sent before fetchToken calls back.
                addDisposable(model.updateUserInfoFull(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                // Hidden before parsing, so both parse outcomes find it already
                                // down.
                                view.hideLoading();

                                new ResponseParser(o, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object entity) {
                                        // The view gets the request it sent, not the parsed reply.
                                        view.onUpdateUserInfoFull(request);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onUpdateUserInfoFullFailed(statusCode, message);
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
