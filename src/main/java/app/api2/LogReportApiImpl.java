/*
 * Reports a log by posting a LogReportRequest to LOG_REPORT_URL through postUrlHeaderless. The
 * request supplies the body and, with the url, the headers from buildAuthHeadersFromRequest. The
 * service's Flowable is composed with schedulersTransformer, then responseTransformer, and
 * returned.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.LogReportRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class LogReportApiImpl implements LogReportApi {

    @Override
    public io.reactivex.Flowable<String> reportLog(LogReportRequest request) {
        String url = ApiUrls.LOG_REPORT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlHeaderless(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
