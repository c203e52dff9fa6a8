/*
 * Calls deleteMediaOfType for the cached current uid with the fixed argument "4", sending params
 * and headers built from the given request, and returns the transformed string stream.
 */
package app.api2;

import co.lorsalin.hookup.app.AppCache;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

public class CommonInfoApiImpl implements CommonInfoApi {

    @Override
    public io.reactivex.Flowable<String> getCommonInfo(BaseRequest request) {
        Map<String, String> params = AppUtils.getParamsOrEmpty(request);
        // No URL is involved here, so buildHeaders is used rather than the URL-based header
        // builder.
        Map<String, String> headers = AppUtils.buildHeaders(request);
        return ApiClient.getInstance().getApiService()
                .deleteMediaOfType(AppCache.getCurrentUid(), "4", params, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
