/*
 * Sends a SuperFlipRequest as a body, with auth headers derived from it and the URL, and returns
 * the service reply as a Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.SuperFlipRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class SuperFlipApiImpl implements SuperFlipApi {

    /**
     * Posts the request to SUPER_FLIP_RELATION_URL through postUrlZone.
     */
    @Override
    public io.reactivex.Flowable<String> superFlip(SuperFlipRequest request) {
        String url = ApiUrls.SUPER_FLIP_RELATION_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // SUPER_FLIP_RELATION_URL is a different constant from the SUPER_FLIP_URL that
        // StatusApiImpl2 reads with a header-only call.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlZone(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
