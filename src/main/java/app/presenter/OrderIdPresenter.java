/*
 * Fetches an order id for a UID after a token fetch and reports it to an OrderIdCallback. The call
 * goes through UidStatusApi.fetchUidStatus, subscribed inside fetchToken's completion callback and
 * registered with addDisposable. The response string is parsed with parseV3 into
 * GetOrderIdResponse, and failures reach the view as a whole HttpResponse.
 */
package app.presenter;

import app.api2.UidStatusApi;
import app.api2.UidStatusApiImpl;
import app.callback.OrderIdCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.GetOrderIdResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

public class OrderIdPresenter extends BasePresenter implements OrderIdContract {
    private UidStatusApi service;
    private OrderIdCallback view13;

    public OrderIdPresenter(OrderIdCallback view) {
        this.view13 = view;
        service = new UidStatusApiImpl();
    }

    @Override
    public void fetchOrderId(final CommonUIDRequest request) {
        view13.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // This runs only once fetchToken reports completion.
                addDisposable(service.fetchUidStatus(request).subscribeWith(new CommonSubscriber<String>(view13) {
                    @Override
                    public void onNext(String s) {
                        view13.hideLoading();
                        // The success path hands over the parsed response; the failure path passes
                        // the HttpResponse unchanged.
                        new ResponseParser<>(s, GetOrderIdResponse.class, new ResponseParserCallBackCommon<GetOrderIdResponse>() {
                            @Override
                            public void onSuccess(GetOrderIdResponse v) {
                                view13.onOrderIdSuccess(v);
                            }

                            @Override
                            public void onFailure(HttpResponse response) {
                                view13.onOrderIdFailure(response);
                            }

                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For transport errors only loading is hidden here; onOrderIdFailure is
                        // not called, and CommonSubscriber.onError takes over.
                        view13.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
