/*
 * Sends an IAPUploadInfoRequest to IapVerifyApi.verifyIapReceipt and reports the parsed
 * IAPInfoBean to an IapInfoView. fetchIapInfo shows loading, waits for fetchToken to call back,
 * then subscribes and registers the subscription with addDisposable. On success the view receives
 * both the original request and the parsed bean. On a parse failure it gets the status code and
 * message, and a stream error hides loading and defers to CommonSubscriber.
 */
package app.presenter;

import app.api2.IapVerifyApi;
import app.api2.IapVerifyApiImpl;
import app.callback.IapInfoView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class IapInfoPresenter extends BasePresenter implements IapInfoContract {

    private IapVerifyApi model;

    private IapInfoView view;

    public IapInfoPresenter(IapInfoView view) {
        this.view = view;

        model = new IapVerifyApiImpl();
    }

    @Override
    public void fetchIapInfo(final IAPUploadInfoRequest infoRequest) {
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Not built until fetchToken invokes onComplete.
                addDisposable(model.verifyIapReceipt(infoRequest)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                // Hidden before parsing so both outcomes run with the indicator
                                // off.
                                view.hideLoading();

                                new ResponseParser(o, IAPInfoBean.class, new ResponseParserCallBack<IAPInfoBean>() {
                                    @Override
                                    public void onSuccess(IAPInfoBean responseBean) {
                                        view.onIapInfoSuccess(infoRequest, responseBean);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onIapInfoFailure(statusCode, message);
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
