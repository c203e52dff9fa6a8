/*
 * Reports a log request once a token is fetched and tells a BoostMeCallback the outcome. reportLog
 * shows loading, then in the fetchToken callback subscribes to LogReportApi and registers the
 * subscription with addDisposable. The response string is parsed with parseV3 against Object. The
 * view then gets onLogReportSuccess with no data, or onLogReportFailed with an error code and
 * message.
 */
package app.presenter;

import app.api2.LogReportApi;
import app.api2.LogReportApiImpl;
import app.callback.BoostMeCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LogReportRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class LogReportPresenter extends BasePresenter implements LogReportContract {
    private LogReportApi service;
    private BoostMeCallback view8;


    public LogReportPresenter(BoostMeCallback view) {
        this.view8 = view;
        service = new LogReportApiImpl();
    }

    @Override
    public void reportLog(final LogReportRequest request) {
        view8.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // The call is made only after fetchToken reports completion.
                addDisposable(service.reportLog(request).subscribeWith(new CommonSubscriber<String>(view8) {
                    @Override
                    public void onNext(String s) {
                        view8.hideLoading();
                        new ResponseParser<>(s, Object.class, new ResponseParserCallBack<Object>() {
                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view8.onLogReportFailed(errorCode, errorMsg);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                view8.onLogReportSuccess();
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors only hide loading here and then fall through to
                        // CommonSubscriber; onLogReportFailed is not called.
                        view8.hideLoading();
                        super.onError(e);

                    }
                }));
            }
        });
    }
}
