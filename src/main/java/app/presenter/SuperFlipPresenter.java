/*
 * Performs a super flip request through SuperFlipApi after fetchToken completes and reports to a
 * SuperFlipView. Loading is shown before the token step and hidden on a response string or a
 * transport error. The string is parsed into an IAPInfoBean; onSuperFlipSuccess receives it
 * together with the original request, while onSuperFlipFailure gets only the parser's code and
 * message, not the request.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.api2.SuperFlipApi;
import app.api2.SuperFlipApiImpl;
import app.listener.CompleteCallback;
import app.callback.SuperFlipView;
import app.network.CommonSubscriber;

public class SuperFlipPresenter extends BasePresenter implements SuperFlipContract {
    private SuperFlipView view;
    private SuperFlipApi api;

    public SuperFlipPresenter(SuperFlipView view) {
        this.view = view;
        this.api = new SuperFlipApiImpl();
    }

    @Override
    public void superFlip(final SuperFlipRequest request) {
        view.showLoading();
        // Sending from onComplete keeps the call behind the token step.
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.superFlip(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String str) {
                        SuperFlipPresenter.this.view.hideLoading();
                        ResponseParser responseParser = new ResponseParser(
                                str, IAPInfoBean.class, new ResponseParserCallBack<IAPInfoBean>() {
                            @Override
                            public void onFailure(int i, String str) {
                                SuperFlipPresenter.this.view.onSuperFlipFailure(i, str);
                            }

                            @Override
                            public void onSuccess(IAPInfoBean iAPInfo) {
                                SuperFlipPresenter.this.view.onSuperFlipSuccess(iAPInfo, request);
                            }
                        });
                        responseParser.parseV3(true);
                    }

                    @Override
                    public void onError(Throwable th) {
                        // No SuperFlipView failure callback runs for transport errors; only
                        // loading is cleared before the inherited handler.
                        SuperFlipPresenter.this.view.hideLoading();
                        super.onError(th);
                    }
                }));
            }
        });
    }
}
