/*
 * Verifies a receipt by posting an IAPUploadInfoRequest through postUrlVerify. The body comes from
 * toRequestBody, and the auth headers come from the request plus the url.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class IapVerifyApiImpl implements IapVerifyApi {

    @Override
    public io.reactivex.Flowable<String> verifyIapReceipt(IAPUploadInfoRequest request) {
        // This takes the same request type as IapUploadApiImpl, but sends it to IAP_ANDROID_URL
        // through postUrlVerify rather than postUrlYield.
        String url = ApiUrls.IAP_ANDROID_URL;
        // The url that picks the endpoint is also passed to the header builder, so the headers are
        // tied to IAP_ANDROID_URL and would change with it.
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlVerify(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
