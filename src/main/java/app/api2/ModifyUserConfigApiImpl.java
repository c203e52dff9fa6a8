/*
 * Changes user configuration by posting a ModifyUserConfigRequest to USER_CONFIG_ALT_URL through
 * postUrlUpdate. The body comes from the request, and the headers from the request and url
 * together. The service's Flowable is returned after schedulersTransformer and then
 * responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class ModifyUserConfigApiImpl implements ModifyUserConfigApi {

    @Override
    public io.reactivex.Flowable<String> modifyUserConfig(ModifyUserConfigRequest request) {
        String url = ApiUrls.USER_CONFIG_ALT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlUpdate(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
