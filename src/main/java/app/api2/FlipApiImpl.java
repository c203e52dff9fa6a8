/*
 * Posts a FlipRequest to FLIP_URL through postUrlFlush. The body comes from toRequestBody, and the
 * headers come from buildAuthHeadersFromRequest with the same request and url.
 * schedulersTransformer and then responseTransformer are composed onto the service's Flowable
 * before it is returned.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.FlipRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class FlipApiImpl implements FlipApi {

    @Override
    public io.reactivex.Flowable<String> flip(FlipRequest request) {
        String url = ApiUrls.FLIP_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlFlush(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
