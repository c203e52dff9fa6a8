/*
 * Posts a BaseRequest body through postUrlTask and returns the service's Flowable after
 * schedulersTransformer and then responseTransformer are applied.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class BasePostApiImpl implements BasePostApi {

    @Override
    public io.reactivex.Flowable<String> postBaseRequest(BaseRequest request) {
        // This BaseRequest goes to LOGIN_AT_URL through postUrlTask, and the same url also feeds the
        // header builder.
        String url = ApiUrls.LOGIN_AT_URL;
        // Body and headers are both built from this one request object, so its fields must be
        // filled before the call for the two to match.
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlTask(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
