/*
 * Fetches configuration by posting a GetConfigRequest to ANDROID_CONFIG_URL through postUrlXml.
 * The request is serialised into the body and, with the url, passed to
 * buildAuthHeadersFromRequest. The service's Flowable is returned after schedulersTransformer and
 * then responseTransformer are composed onto it.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.GetConfigRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class ConfigApiImpl implements ConfigApi {

    @Override
    public io.reactivex.Flowable<String> getConfig(GetConfigRequest request) {
        String url = ApiUrls.ANDROID_CONFIG_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        AppUtils.getParamsOrEmpty(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlXml(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
