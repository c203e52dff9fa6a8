/*
 * Sends a plain BaseRequest as a body with matching auth headers; it shares postUrlJoin with
 * DalraNiaApiImpl and LuckyCardHistoryApiImpl but targets its own URL.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class PostActionApiImpl implements PostActionApi {

    /**
     * Posts the request to STW_CONFIG_URL through postUrlJoin.
     */
    @Override
    public io.reactivex.Flowable<String> getStwConfig(BaseRequest request) {
        String url = ApiUrls.STW_CONFIG_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Headers are derived from the request and the URL together.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        // The schedulers transformer is applied first, then the response transformer.
        return ApiClient.getInstance().getApiService()
                .postUrlJoin(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
