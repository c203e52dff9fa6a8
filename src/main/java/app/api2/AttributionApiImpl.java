/*
 * Reports attribution by posting the request to ATTRIBUTION_URL through postUrlHeaderless.
 * toRequestBody turns the request into the body, and buildAuthHeadersFromRequest makes the headers
 * from the request and the same url. The service's Flowable then gets schedulersTransformer
 * followed by responseTransformer and is returned without being subscribed here.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.AttributionReportRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class AttributionApiImpl implements AttributionApi {

    @Override
    public io.reactivex.Flowable<String> reportAttribution(AttributionReportRequest request) {
        String url = ApiUrls.ATTRIBUTION_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlHeaderless(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
