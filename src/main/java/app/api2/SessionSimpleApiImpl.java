/*
 * Fetches the simple form of a session. The request is serialised into the body and also feeds the
 * auth headers along with the URL. The call then goes through the scheduler transformer and the
 * response transformer, in that order.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class SessionSimpleApiImpl implements SessionSimpleApi {

    @Override
    public io.reactivex.Flowable<String> fetchSessionSimple(FetchSessionSimpleRequest request) {
        String url = ApiUrls.SESSION_SIMPLE_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Must come after url is set, because the headers are derived from it.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlJson(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
