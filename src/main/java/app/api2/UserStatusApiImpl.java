/*
 * Sends a CommonUIDRequest as a body, with auth headers built from it and the URL, and returns the
 * service reply as a Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class UserStatusApiImpl implements UserStatusApi {

    /**
     * Posts the UID request to CANCEL_MATCH_URL through postUrlJson.
     */
    @Override
    public io.reactivex.Flowable<String> getUserStatus(CommonUIDRequest request) {
        String url = ApiUrls.CANCEL_MATCH_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // UserProfileApiImpl, UserCacheApiImpl and UserDataApiImpl also take CommonUIDRequest;
        // only this class and UserProfileApiImpl send it as a body.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        return ApiClient.getInstance().getApiService()
                .postUrlJson(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
