/*
 * Submits a risk report once fetchToken completes, sending the RiskReportRequest through
 * RiskReportApi and reporting to a RiskReportView. Loading is shown up front, across the token
 * step, and cleared on a response or a transport error. ResponseParser reads the response string
 * as a CommonResponse and calls onRiskReportSuccess with it, or calls onRiskReportFailure with the
 * code and message it extracts.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.RiskReportRequest;
import co.lorsalin.hookup.entity.response.CommonResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.api2.RiskReportApi;
import app.api2.RiskReportApiImpl;
import app.listener.CompleteCallback;
import app.callback.RiskReportView;
import app.network.CommonSubscriber;

public class RiskReportPresenter extends BasePresenter implements RiskReportContract {
    private RiskReportView view;
    private RiskReportApi api;

    public RiskReportPresenter(RiskReportView view) {
        this.view = view;
        this.api = new RiskReportApiImpl();
    }

    @Override
    public void submitRiskReport(final RiskReportRequest request) {
        view.showLoading();
        // Wrapping the call in onComplete orders it after the token step; calling the API directly
        // here would send it without waiting.
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.reportRisk(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String str) {
                        RiskReportPresenter.this.view.hideLoading();
                        ResponseParser responseParser = new ResponseParser(
                                str, CommonResponse.class, new ResponseParserCallBack<CommonResponse>() {
                            @Override
                            public void onFailure(int i, String str) {
                                RiskReportPresenter.this.view.onRiskReportFailure(i, str);
                            }

                            @Override
                            public void onSuccess(CommonResponse commonResponse) {
                                RiskReportPresenter.this.view.onRiskReportSuccess(commonResponse);
                            }
                        });
                        responseParser.parseV3(true);
                    }

                    @Override
                    public void onError(Throwable th) {
                        // Only hides loading before the inherited handling; onRiskReportFailure
                        // covers parser failures, not transport errors.
                        RiskReportPresenter.this.view.hideLoading();
                        super.onError(th);
                    }
                }));
            }
        });
    }
}
