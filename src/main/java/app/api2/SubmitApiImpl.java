/*
 * Posts a BaseRequest body and returns the service's Flowable with schedulersTransformer and then
 * responseTransformer applied.
 */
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
    public io.reactivex.Flowable<String> submitRequest(BaseRequest request) {
        // This BaseRequest is posted to LOGOUT_URL through postUrlSubmit, and the url also goes into the
        // headers.
        String url = ApiUrls.LOGOUT_URL;
        // The body and the auth headers are built from the same request, so both reflect its
        // fields as they are at this moment; a field set after this call reaches neither.
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlSubmit(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
