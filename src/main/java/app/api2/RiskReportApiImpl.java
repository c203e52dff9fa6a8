/*
 * Sends a RiskReportRequest as a body, with auth headers built from the request and the URL, and
 * returns the reply as a Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.RiskReportRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class RiskReportApiImpl implements RiskReportApi {

    /**
     * Posts the risk report to RISK_REPORT_URL through postUrlJson.
     */
    @Override
    public io.reactivex.Flowable<String> reportRisk(RiskReportRequest request) {
        String url = ApiUrls.RISK_REPORT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // The request is given to both builders, the body first and then the headers.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        // Schedulers transformer first, response transformer second.
        return ApiClient.getInstance().getApiService()
                .postUrlJson(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
