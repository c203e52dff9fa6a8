/*
 * Checks existence by posting an IAPCheckExistRequest to IAP_CHECK_EXIST_URL through
 * postUrlChecked. The request supplies the body and, together with the url, the auth headers. The
 * service's Flowable gets schedulersTransformer followed by responseTransformer and is handed back
 * to the caller.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class IapCheckExistApiImpl implements IapCheckExistApi {

    @Override
    public io.reactivex.Flowable<String> checkIapExist(IAPCheckExistRequest request) {
        String url = ApiUrls.IAP_CHECK_EXIST_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlChecked(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
