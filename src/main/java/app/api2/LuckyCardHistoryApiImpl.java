/*
 * Sends a GetDalraNiaRequest through the same postUrlJoin call that DalraNiaApiImpl uses, but to
 * its own URL, and returns the reply as strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class LuckyCardHistoryApiImpl implements LuckyCardHistoryApi {

    /**
     * Posts the request to SEARCH_INTO_ME_URL through postUrlJoin.
     */
    @Override
    public io.reactivex.Flowable<String> getLuckyCardHistory(GetDalraNiaRequest request) {
        String url = ApiUrls.SEARCH_INTO_ME_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Headers are computed on each call from this request and SEARCH_INTO_ME_URL; nothing is
        // kept between calls.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        // The result passes through schedulersTransformer and then responseTransformer.
        return ApiClient.getInstance().getApiService()
                .postUrlJoin(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
