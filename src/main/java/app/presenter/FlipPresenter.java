/*
 * Sends a flip request after a token fetch and reports the outcome to a FlipCallback. Once
 * fetchToken completes, the FlipApi call is subscribed and registered with addDisposable, and its
 * response string is parsed with parseV3 into an IAPInfoBean. Because this presenter uses
 * ResponseParserCallBackCommon, failures reach the view as a whole HttpResponse rather than a code
 * and message. Both callbacks also receive the original request.
 */
package app.presenter;

import app.api2.FlipApi;
import app.api2.FlipApiImpl;
import app.callback.FlipCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.IAPInfoBean;
import co.lorsalin.hookup.entity.request.FlipRequest;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

public class FlipPresenter extends BasePresenter implements FlipContract {
    private FlipApi service;
    private FlipCallback view11;

    public FlipPresenter(FlipCallback view) {
        this.view11 = view;
        service = new FlipApiImpl();
    }

    @Override
    public void flip(final FlipRequest request) {
        view11.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(service.flip(request).subscribeWith(new CommonSubscriber<String>(view11) {
                    @Override
                    public void onNext(String s) {
                        view11.hideLoading();
                        // The typed callback gives the parsed IAPInfoBean on success and the full
                        // HttpResponse on failure.
                        new ResponseParser<>(s, IAPInfoBean.class, new ResponseParserCallBackCommon<IAPInfoBean>() {
                            @Override
                            public void onSuccess(IAPInfoBean result) {
                                view11.onFlipSuccess(result, request);
                            }

                            @Override
                            public void onFailure(HttpResponse response) {
                                view11.onFlipFailure(response, request);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors only hide loading here; onFlipFailure is not called for
                        // them.
                        view11.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }

}
