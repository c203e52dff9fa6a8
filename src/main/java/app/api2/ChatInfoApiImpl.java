/*
 * Calls getMediaByUserId for the request's cid, or for the cached current uid when the cid is
 * empty, and returns the transformed string stream.
 */
package app.api2;

import android.text.TextUtils;

import co.lorsalin.hookup.app.AppCache;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonCIDRequest;
import co.lorsalin.hookup.entity.request.EmptyRequest;

import java.util.Map;

public class ChatInfoApiImpl implements ChatInfoApi {

    @Override
    public io.reactivex.Flowable<String> getChatInfo(CommonCIDRequest request) {
        // Params come from a fresh EmptyRequest, not from the given request, which only feeds the
        // headers.
        Map<String, String> params = AppUtils.getParamsOrEmpty(new EmptyRequest());
        Map<String, String> headers = AppUtils.buildHeaders(request);
        String uid = request.getCid();
        // TextUtils.isEmpty is true for both null and "", so either one falls back to AppCache's
        // current uid.
        if (TextUtils.isEmpty(uid)) {
            uid = AppCache.getCurrentUid();
        }
        return ApiClient.getInstance().getApiService()
                .getMediaByUserId(uid, params, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
