/*
 * Posts a BaseRequest to PRIVACY_DETAILS_URL through postUrlDelta. One request object feeds the
 * body and, together with the url, the auth headers, so both reflect its fields as they stand at
 * this call. The result is composed with schedulersTransformer and then responseTransformer before
 * it is returned.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class BasePayloadApiImpl implements BasePayloadApi {

    @Override
    public io.reactivex.Flowable<String> postBasePayload(BaseRequest request) {
        String url = ApiUrls.PRIVACY_DETAILS_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlDelta(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
