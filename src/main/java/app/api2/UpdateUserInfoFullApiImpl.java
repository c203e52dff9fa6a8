/*
 * Posts a full user-info update through postUrlXform to a url built at each call from USER_URL and
 * the AppCache account, then applies schedulersTransformer and responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class UpdateUserInfoFullApiImpl implements UpdateUserInfoFullApi {

    @Override
    public io.reactivex.Flowable<String> updateUserInfoFull(UpdateUserInfoFullRequest request) {
        // For account "abc" this gives USER_URL + "/abc"; a null account gives a path ending in
        // "/null" through Java string concatenation. The same url also feeds the header builder.
        String url = ApiUrls.USER_URL + "/" + AppCache.getUserAccount();
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlXform(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
