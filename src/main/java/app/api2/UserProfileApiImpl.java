/*
 * Sends a CommonUIDRequest as a body, with auth headers derived from it and the URL, and returns
 * the reply as a Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class UserProfileApiImpl implements UserProfileApi {

    /**
     * Posts the UID request to CANCEL_UNLIKE_URL through postUrlGroup.
     */
    @Override
    public io.reactivex.Flowable<String> getUserProfile(CommonUIDRequest request) {
        String url = ApiUrls.CANCEL_UNLIKE_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // The request is sent as a body here, whereas UserCacheApiImpl appends the uid to the URL
        // path.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlGroup(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
