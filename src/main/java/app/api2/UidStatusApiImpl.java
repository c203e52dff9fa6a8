/*
 * Reads IAP_BEFORE_URL through getUrlNext, sending only the url and headers, and returns the
 * Flowable after schedulersTransformer and then responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class UidStatusApiImpl implements UidStatusApi {

    @Override
    public io.reactivex.Flowable<String> fetchUidStatus(CommonUIDRequest request) {
        String url = ApiUrls.IAP_BEFORE_URL;
        AppUtils.getParamsOrEmpty(request);
        // Null replaces the request here, so the request object is not handed to the header
        // builder.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);
        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .getUrlNext(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
