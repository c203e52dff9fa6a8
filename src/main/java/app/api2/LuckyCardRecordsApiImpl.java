/*
 * Turns a GetDalraNiaRequest into a body and auth headers and returns the service reply as a
 * Flowable of strings; DalraNiaApiImpl and LuckyCardHistoryApiImpl take the same request type.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class LuckyCardRecordsApiImpl implements LuckyCardRecordsApi {

    /**
     * Posts the request to FOR_YOU_URL through postUrlRoute.
     */
    @Override
    public io.reactivex.Flowable<String> getLuckyCardRecords(GetDalraNiaRequest request) {
        String url = ApiUrls.FOR_YOU_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // The header builder receives the URL as well as the request.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        return ApiClient.getInstance().getApiService()
                .postUrlRoute(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
