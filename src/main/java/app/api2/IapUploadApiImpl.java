/*
 * Posts an IAPUploadInfoRequest to IAP_CONSUME_URL through postUrlYield. IapVerifyApiImpl takes
 * the same request type, so one filled request can be sent by either class. Body and headers come
 * from the request and the url, and the result gets schedulersTransformer and then
 * responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class IapUploadApiImpl implements IapUploadApi {

    @Override
    public io.reactivex.Flowable<String> uploadIapInfo(IAPUploadInfoRequest request) {
        String url = ApiUrls.IAP_CONSUME_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlYield(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
