/*
 * Calls getUrlPaged on the fixed USER_CONFIG_ALT_URL with headers only; unlike UserCacheApiImpl,
 * the request's uid does not enter the URL.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

/**
 * 清除用户数据
 */
public class UserDataApiImpl implements UserDataApi {

    @Override
    public io.reactivex.Flowable<String> clearUserData(CommonUIDRequest request) {
        String url = ApiUrls.USER_CONFIG_ALT_URL;
        AppUtils.getParamsOrEmpty(request);
        // Headers get null for the request, so they rest on the URL alone.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);

        return ApiClient.getInstance().getApiService()
                .getUrlPaged(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
