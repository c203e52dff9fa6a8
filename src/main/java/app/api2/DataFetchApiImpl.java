/*
 * Reads from COUNT_PASSED_MATCHES_LIKED_ME_URL through getUrlMeta, which takes the url and headers
 * but no body. The request goes, together with the url, into buildAuthHeadersFromRequest to make
 * those headers. The result then gets schedulersTransformer and responseTransformer in that order.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class DataFetchApiImpl implements DataFetchApi {

    @Override
    public io.reactivex.Flowable<String> fetchData(BaseRequest request) {
        String url = ApiUrls.COUNT_PASSED_MATCHES_LIKED_ME_URL;
        AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .getUrlMeta(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
