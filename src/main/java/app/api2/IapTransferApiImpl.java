/*
 * Posts an IAPTransferRequest to IAP_TRANSFER_URL through postUrlPending. Body and auth headers
 * are both derived from the request, and the headers also from the url, so the request must be
 * complete before this call. The result passes through schedulersTransformer and then
 * responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.IAPTransferRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class IapTransferApiImpl implements IapTransferApi {

    @Override
    public io.reactivex.Flowable<String> transferIap(IAPTransferRequest request) {
        String url = ApiUrls.IAP_TRANSFER_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlPending(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
