/*
 * Updates the current user. toJsonBody turns the request into a JSON body and buildHeaders makes
 * the headers, and both go to patchUserById with the uid that AppCache.getCurrentUid returns at
 * each call. This class uses getCurrentUid, while the Full and Part variants append getUserAccount
 * to their urls.
 */
package app.api2;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class UpdateUserInfoApiImpl implements UpdateUserInfoApi {

    @Override
    public io.reactivex.Flowable<String> updateUserInfo(UpdateUserInfoRequest request) {
        RequestBody body = AppUtils.toJsonBody(request, true);
        Map<String, String> headers = AppUtils.buildHeaders(request);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .patchUserById(AppCache.getCurrentUid(), body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
