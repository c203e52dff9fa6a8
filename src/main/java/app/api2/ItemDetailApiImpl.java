/*
 * Sends a CommonIDRequest to the service as a request body with matching auth headers, and returns
 * the reply stream after the two shared transformers.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class ItemDetailApiImpl implements ItemDetailApi {

    /**
     * Posts the ID request to UPDATE_CHANNEL_URL through postUrlNamed.
     */
    @Override
    public io.reactivex.Flowable<String> getItemDetail(CommonIDRequest request) {
        String url = ApiUrls.UPDATE_CHANNEL_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // The same request object feeds both the body and the headers, and the headers also take
        // the URL passed alongside.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlNamed(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
