/*
 * Sends a language change. The request is serialised into the body, auth headers are built from
 * that request and the URL, and the POST goes through the shared ApiService. The scheduler
 * transformer is applied first, then the response transformer.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class LanguageApiImpl implements LanguageApi {

    @Override
    public io.reactivex.Flowable<String> updateLanguage(UpdateLanguageRequest request) {
        String url = ApiUrls.USER_LANGUAGE_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Built from the same URL that is posted to, so it must come after url is chosen.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlUpdate(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
