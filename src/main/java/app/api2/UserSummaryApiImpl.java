/*
 * Fetches a user summary with a GET whose path ends in the user's uid. No body is built, so the
 * auth headers come from the URL alone. The result passes the scheduler and response transformers
 * like the POST calls.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

public class UserSummaryApiImpl implements UserSummaryApi {

    /**
     * Reads OTHER_MESSAGE_URL + "/" + uid through getUrl; like UserCacheApiImpl, only headers are
     * sent.
     */
    @Override
    public io.reactivex.Flowable<String> fetchUserSummary(CommonUIDRequest request) {
        // With uid 42 the URL becomes OTHER_MESSAGE_URL followed by /42, and the headers below are
        // built from this full URL.
        String url = ApiUrls.OTHER_MESSAGE_URL + "/" + request.getUid();
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);
        return ApiClient.getInstance().getApiService()
                .getUrl(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
