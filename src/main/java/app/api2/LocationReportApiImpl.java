/*
 * Sends the LocationReportRequest as a body with auth headers built from it, and returns the reply
 * as a Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.LocationReportRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class LocationReportApiImpl implements LocationReportApi {


    /**
     * Posts the location report to POSITION_REPORT_URL through postUrlWrap.
     */
    @Override
    public io.reactivex.Flowable<String> reportLocation(LocationReportRequest request) {
        String url = ApiUrls.POSITION_REPORT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        // The call goes through the ApiClient returned by getInstance, then through the schedulers
        // and response transformers, in that order.
        return ApiClient.getInstance().getApiService()
                .postUrlWrap(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
