/*
 * Sends a BaseRequest as a body, with auth headers built from it and the URL, and returns the
 * service reply as a Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class PreferencesApiImpl implements PreferencesApi {

    /**
     * Posts the request to UNREAD_LIKE_ME_URL through postUrlJson.
     */
    @Override
    public io.reactivex.Flowable<String> fetchPreferences(BaseRequest request) {
        String url = ApiUrls.UNREAD_LIKE_ME_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // postUrlJson is the same service method used by RelationReadApiImpl, RiskReportApiImpl
        // and UserStatusApiImpl, each with its own URL.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlJson(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
