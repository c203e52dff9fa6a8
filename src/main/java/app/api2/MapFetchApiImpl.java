/*
 * Fetches through getConfigurations with a parameter map and a header map, both taken from the
 * request. No url is passed, so the endpoint is fixed by the service call itself. The headers come
 * from buildHeaders rather than the url-based buildAuthHeadersFromRequest.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class MapFetchApiImpl implements MapFetchApi {

    @Override
    public io.reactivex.Flowable<String> fetchWithMaps(BaseRequest request) {
        Map<String, String> params = AppUtils.getParamsOrEmpty(request);
        Map<String, String> headers = AppUtils.buildHeaders(request);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .getConfigurations(params, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
        return observable;
    }
}
