/*
 * Reports an attribution request after a token fetch. reportAttribution shows loading; once
 * fetchToken completes, it subscribes to AttributionApi and registers the subscription through
 * addDisposable. The response string is parsed with parseV3 against Object, so the view learns
 * only success, or an error code and message.
 */
package app.presenter;

import app.api2.AttributionApi;
import app.api2.AttributionApiImpl;
import app.callback.AttributionCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.AttributionReportRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class AttributionPresenter extends BasePresenter implements AttributionContract {
    private AttributionApi service;
    private AttributionCallback view10;

    public AttributionPresenter(AttributionCallback view) {
        this.view10 = view;
        service = new AttributionApiImpl();
    }

    @Override
    public void reportAttribution(final AttributionReportRequest request) {
        view10.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(service.reportAttribution(request).subscribeWith(new CommonSubscriber<String>(view10) {
                    @Override
                    public void onNext(String s) {
                        view10.hideLoading();
                        // Parsing to Object.class means only the outcome matters, which is why
                        // onAttributionSuccess takes no data.
                        new ResponseParser<>(s, Object.class, new ResponseParserCallBack<Object>() {
                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view10.onAttributionError(errorCode, errorMsg);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                view10.onAttributionSuccess();
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error the view only gets hideLoading here;
                        // onAttributionError is not called, and CommonSubscriber.onError does the
                        // rest.
                        view10.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
