/*
 * Calls getTimestamp with a param map and headers both built from the given request, and returns
 * the transformed string stream.
 */
package app.api2;

import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

public class SessionTokenApiImpl implements SessionTokenApi {

    @Override
    public io.reactivex.Flowable<String> getSessionToken(BaseRequest request) {
        Map<String, String> params = AppUtils.getParamsOrEmpty(request);
        // buildHeaders takes only the request, as in the other calls here that pass no URL.
        Map<String, String> headers = AppUtils.buildHeaders(request);
        return ApiClient.getInstance().getApiService()
                .getTimestamp(params, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
