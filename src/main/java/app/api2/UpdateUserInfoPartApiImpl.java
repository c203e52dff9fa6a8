/*
 * Posts a partial user-info update through postUrlFramed to PARTIAL_USER_URL, a slash and the
 * AppCache account, which is read at each call. The request becomes the body and, with that url,
 * the auth headers. The Flowable then gets schedulersTransformer and responseTransformer in that
 * order.
 */
package app.api2;

import android.text.TextUtils;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class UpdateUserInfoPartApiImpl implements UpdateUserInfoPartApi {

    @Override
    public io.reactivex.Flowable<String> updateUserInfoPart(UpdateUserInfoPartRequest request) {
        String url = ApiUrls.PARTIAL_USER_URL + "/" + AppCache.getUserAccount();
        RequestBody body = AppUtils.toRequestBody(request);
        MediaBean audio = request.getAudio();
        // The null check keeps getUrl from being called on a missing audio entry, so a request
        // without audio still goes through.
        if (audio != null) {
            // the result of this check is not used
            TextUtils.isEmpty(audio.getUrl());
        }
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlFramed(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
