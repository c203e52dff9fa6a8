/*
 * Fetches status data through StatusApi with a BaseRequest and hands the parsed BoostMeResponse to
 * a BoostMeCallback view. fetchBoostMe shows loading, waits for fetchToken's callback, then
 * subscribes and registers the subscription with addDisposable. It uses
 * ResponseParserCallBackCommon rather than the Object-parsing callbacks, so failures arrive as a
 * whole HttpResponse rather than as a status code and message pair.
 */
package app.presenter;

import app.api2.StatusApi;
import app.api2.StatusApiImpl;
import callback.BoostMeCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import app.listener.CompleteCallback;

public class BoostMePresenter extends BasePresenter implements BoostMeContract {

    private StatusApi model;

    private BoostMeCallback view;

    public BoostMePresenter(BoostMeCallback view) {
        this.view = view;

        model = new StatusApiImpl();
    }

    @Override
    public void fetchBoostMe(final BaseRequest request) {
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // The request is built only after fetchToken calls onComplete, so a token step
                // that never completes sends nothing.
                addDisposable(model.getStatus(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                // Hidden before parsing, so both parse outcomes and onError leave
                                // the indicator hidden.
                                view.hideLoading();

                                new ResponseParser(o, BoostMeResponse.class, new ResponseParserCallBackCommon<BoostMeResponse>() {
                                    @Override
                                    public void onSuccess(BoostMeResponse response) {
                                        view.onBoostCountLoaded(response);
                                    }

                                    @Override
                                    public void onFailure(HttpResponse response) {
                                        // The whole HttpResponse goes to the view unchanged.
                                        view.onBoostCountFailed(response);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // Runs after hideLoading, so the base handling sees the indicator
                                // already down.
                                super.onError(e);
                            }
                        })
                );
            }
        });
    }
}
