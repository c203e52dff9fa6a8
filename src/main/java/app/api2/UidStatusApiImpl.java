package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class UidStatusApiImpl implements UidStatusApi {

    @Override
    public io.reactivex.e<String> fetchUidStatus(CommonUIDRequest request) {
        String url = ApiUrls.IAP_BEFORE_URL;
        AppUtils.getParamsOrEmpty(request);
        // The request is passed neither here nor to getIapBefore, and only IAP_BEFORE_URL is.
        Map<String, String> headers = AppUtils.buildAuthHeaders(null, url);
        io.reactivex.e<String> observable = ApiClient.getInstance().getApiService()
                .getIapBefore(url, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());

        return observable;
    }
}
