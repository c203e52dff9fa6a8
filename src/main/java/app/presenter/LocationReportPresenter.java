/*
 * Sends a LocationReportRequest through LocationReportApi and reports the result to an
 * ActionCallback. After showing loading, reportLocation subscribes at once, with no fetchToken
 * step, and registers the subscription with addDisposable. onNext parses the body with parseV3. It
 * calls onDone on success, or onError with the server's code and message on failure.
 */
package app.presenter;

import app.api2.LocationReportApi;
import app.api2.LocationReportApiImpl;
import app.callback.ActionCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LocationReportRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class LocationReportPresenter extends BasePresenter implements LocationReportContract {
    private ActionCallback view69;
    private LocationReportApi api;

    public LocationReportPresenter(ActionCallback view) {
        this.view69 = view;
        this.api = new LocationReportApiImpl();
    }

    @Override
    public void reportLocation(LocationReportRequest request) {
        view69.showLoading();

        // Subscribed directly inside reportLocation, not in a fetchToken callback, so there is no
        // wait between showLoading and the start of the call.
        addDisposable(api.reportLocation(request)
                .subscribeWith(new CommonSubscriber<String>(view69) {
                    @Override
                    public void onNext(String response) {
                        view69.hideLoading();
                        new ResponseParser(response, Object.class,
                                new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onFailure(int errorCode, String errorMessage) {
                                        view69.onError(errorCode, errorMessage);
                                    }

                                    @Override
                                    public void onSuccess(Object object) {
                                        view69.onDone();
                                    }
                                }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Stream errors do not reach view69.onError; only loading is hidden before
                        // CommonSubscriber handles the throwable.
                        view69.hideLoading();
                        super.onError(t);
                    }
                }));
    }
}
