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
    public io.reactivex.e<String> verifyIapReceipt(IAPUploadInfoRequest request) {
        // This takes the same request type as IapUploadApiImpl, but sends it to IAP_ANDROID_URL
        // through verifyIap rather than consumeIap.
        String url = ApiUrls.IAP_ANDROID_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.e<String> observable = ApiClient.getInstance().getApiService()
                .verifyIap(url, body, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());

        return observable;
    }
}
