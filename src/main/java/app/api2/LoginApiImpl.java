/*
 * Logs in by posting a LoginRequest to LOGIN_URL through postUrlOpen. The body and the auth
 * headers are both built from the request, and the headers also from the url. The returned
 * Flowable carries schedulersTransformer and then responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.LoginRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class LoginApiImpl implements LoginApi {

    @Override
    public io.reactivex.Flowable<String> login(LoginRequest request) {
        String url = ApiUrls.LOGIN_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlOpen(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
