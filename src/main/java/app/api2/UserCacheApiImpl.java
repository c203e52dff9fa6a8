/*
 * Calls getUrl on a URL built from OTHER_USER_URL and the request's uid, with headers built from
 * that URL alone.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

public class UserCacheApiImpl implements UserCacheApi {

    @Override
    public io.reactivex.Flowable<String> removeUserCache(CommonUIDRequest request) {
        String uid = request.getUid();
        // For example uid "7" gives OTHER_USER_URL + "/7", and a null uid becomes the text "null"
        // in the path.
        String url = ApiUrls.OTHER_USER_URL + "/" + uid;

        AppUtils.getParamsOrEmpty(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);
        return ApiClient.getInstance().getApiService()
                .getUrl(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
