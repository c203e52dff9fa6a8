/*
 * Uploads an IAPUploadInfoRequest through IapUploadApi and reports to an IapUploadView.
 * uploadIapInfo shows loading, waits for fetchToken's callback, then subscribes and registers the
 * subscription with addDisposable. ResponseParser reads the reply as plain Object. Success passes
 * the original request to onIapUploadSuccess without reading the parsed value, failure passes
 * status code and message to onIapUploadFailure, and a stream error hides loading before
 * CommonSubscriber handles it.
 */
package app.presenter;

import app.api2.IapUploadApi;
import app.api2.IapUploadApiImpl;
import app.callback.IapUploadView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class IapUploadPresenter extends BasePresenter implements IapUploadContract {

    private IapUploadApi model;

    private IapUploadView view;

    public IapUploadPresenter(IapUploadView view) {
        this.view = view;

        model = new IapUploadApiImpl();
    }

    @Override
    public void uploadIapInfo(final IAPUploadInfoRequest infoRequest) {
        // Raised before fetchToken and lowered only in onNext or onError.
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Built inside onComplete, so the upload waits for the token step.
                addDisposable(model.uploadIapInfo(infoRequest)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                view.hideLoading();

                                new ResponseParser(o, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object responseBean) {
                                        // responseBean is unused, and the view learns which upload
                                        // succeeded from the request itself.
                                        view.onIapUploadSuccess(infoRequest);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onIapUploadFailure(statusCode, message);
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
