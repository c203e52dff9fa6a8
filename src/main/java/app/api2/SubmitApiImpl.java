package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class SubmitApiImpl implements SubmitApi {

    @Override
    public io.reactivex.e<String> submitRequest(BaseRequest request) {
        // This BaseRequest is posted to LOGOUT_URL through logout, and the url also goes into the
        // headers.
        String url = ApiUrls.LOGOUT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.e<String> observable = ApiClient.getInstance().getApiService()
                .logout(url, body, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());

        return observable;
    }
}
