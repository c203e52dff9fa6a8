/*
 * Calls getUrlYield on SUPER_FLIP_URL with headers only, sending neither body nor params, and
 * returns the transformed string stream.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

public class StatusApiImpl2 implements StatusApi2 {

    @Override
    public io.reactivex.Flowable<String> queryStatus(BaseRequest request) {
        String url = ApiUrls.SUPER_FLIP_URL;

        AppUtils.getParamsOrEmpty(request);
        // Null is passed for the request, so only the URL feeds header building.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);
        return ApiClient.getInstance().getApiService()
                .getUrlYield(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
