/*
 * Sends a ModifyPrivacyRequest through ModifyPrivacyApi and reports the result to a PrivacyView.
 * modifyPrivacy shows loading, waits for fetchToken to call back, then subscribes and keeps the
 * subscription via addDisposable. The reply is parsed as plain Object. Success returns the
 * original request to onModifyPrivacySuccess, failure passes status code and message to
 * onModifyPrivacyError, and a stream error hides loading before CommonSubscriber handles it.
 */
package app.presenter;

import app.api2.ModifyPrivacyApi;
import app.api2.ModifyPrivacyApiImpl;
import app.callback.PrivacyView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class PrivacyPresenter extends BasePresenter implements PrivacyContract, ScreenshotContract {

    private ModifyPrivacyApi model;

    private PrivacyView view;

    public PrivacyPresenter(PrivacyView view) {
        this.view = view;

        model = new ModifyPrivacyApiImpl();
    }

    @Override
    public void modifyPrivacy(final ModifyPrivacyRequest request) {
        // Shown before the token step and lowered only by onNext or onError.
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Subscribed only after fetchToken calls onComplete.
                addDisposable(model.modifyPrivacy(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                // Hidden before parsing so both outcomes run with loading off.
                                view.hideLoading();

                                new ResponseParser(s, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object entity) {
                                        // The parsed value is ignored, and the view gets back the
                                        // request it sent.
                                        view.onModifyPrivacySuccess(request);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onModifyPrivacyError(statusCode, message);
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

    @Override
    public void sendScreenshot(IMSessionScreenshotRequest request) {

    }
}
