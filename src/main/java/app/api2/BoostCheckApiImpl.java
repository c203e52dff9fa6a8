/*
 * Checks the boost limit again by posting a BoostCheckAgainRequest to CHECK_LIMIT_URL through
 * postUrlHeaderless, the same service call AttributionApiImpl and LogReportApiImpl use. The body
 * comes from the request and the auth headers from the request and url together. The result gets
 * schedulersTransformer and then responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class BoostCheckApiImpl implements BoostCheckApi {

    @Override
    public io.reactivex.Flowable<String> checkBoostAgain(BoostCheckAgainRequest request) {
        String url = ApiUrls.CHECK_LIMIT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlHeaderless(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
