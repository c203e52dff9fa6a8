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
    public io.reactivex.e<String> updateUserInfo(UpdateUserInfoRequest request) {
        RequestBody body = AppUtils.toJsonBody(request, true);
        // There is no url here: headers come from buildHeaders(request), and the current uid
        // travels as a separate call argument.
        Map<String, String> headers = AppUtils.buildHeaders(request);

        io.reactivex.e<String> observable = ApiClient.getInstance().getApiService()
                .updateUserInfo(AppCache.getCurrentUid(), body, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());

        return observable;
    }
}
