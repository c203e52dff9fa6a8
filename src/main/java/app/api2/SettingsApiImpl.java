/*
 * Fetches CARDS_FILTER_URL through getUrlPlain with headers only; the call carries no body and no
 * param map.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

public class SettingsApiImpl implements SettingsApi {

    @Override
    public io.reactivex.Flowable<String> getSettings(BaseRequest request) {
        String url = ApiUrls.CARDS_FILTER_URL;
        AppUtils.getParamsOrEmpty(request);
        // The header builder gets null in place of the request, so the headers depend on the URL
        // alone.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);
        return ApiClient.getInstance().getApiService()
                .getUrlPlain(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
