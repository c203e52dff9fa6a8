/*
 * Sends an IAPTransferRequest through IapTransferApi and reports the result to an IapTransferView.
 * transferIap shows loading, waits for the fetchToken callback, then subscribes and keeps the
 * subscription via addDisposable. The reply is parsed as plain Object and only its success or
 * failure matters. Success returns the original request to onIapTransferSuccess, and failure
 * passes status code and message to onIapTransferFailure.
 */
package app.presenter;

import app.api2.IapTransferApi;
import app.api2.IapTransferApiImpl;
import app.callback.IapTransferView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class IapTransferPresenter extends BasePresenter implements IapTransferContract {

    private IapTransferApi model;

    private IapTransferView view;

    public IapTransferPresenter(IapTransferView view) {
        this.view = view;

        model = new IapTransferApiImpl();
    }

    @Override
    public void transferIap(final IAPTransferRequest request) {
        // Shown before the token step, so the indicator covers both that step and the request.
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Starts only inside onComplete, and no request leaves before fetchToken calls
                // back.
                addDisposable(model.transferIap(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                view.hideLoading();

                                new ResponseParser(o, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object entity) {
                                        view.onIapTransferSuccess(request);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onIapTransferFailure(statusCode, message);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // Hides loading first, then hands the throwable to
                                // CommonSubscriber's base handling.
                                super.onError(e);
                            }
                        })
                );
            }
        });
    }
}
