/*
 * Sends the request as a JSON body to patchUserById; the target id always comes from AppCache's
 * current uid, never from the request.
 */
package app.api2;

import co.lorsalin.hookup.app.AppCache;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class UpdateUserInfoApiImpl2 implements UpdateUserInfoApi2 {

    @Override
    public io.reactivex.Flowable<String> updateUserInfo(UpdateUserInfoRequest request) {
        RequestBody body = AppUtils.toJsonBody(request, true);
        // Headers come from buildHeaders on the same request, as in the other calls here that pass
        // no URL.
        Map<String, String> headers = AppUtils.buildHeaders(request);

        return ApiClient.getInstance().getApiService()
                .patchUserById(AppCache.getCurrentUid(), body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
