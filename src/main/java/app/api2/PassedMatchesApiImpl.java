/*
 * Searches passed matches by posting a GetPassedMatchesListRequest to SEARCH_PASSED_MATCHES_URL
 * through postUrlBeta. The request is serialised into the body and is also given, with the url, to
 * buildAuthHeadersFromRequest. The result gets schedulersTransformer and then responseTransformer
 * and is returned.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class PassedMatchesApiImpl implements PassedMatchesApi {

    @Override
    public io.reactivex.Flowable<String> getPassedMatches(GetPassedMatchesListRequest request) {
        String url = ApiUrls.SEARCH_PASSED_MATCHES_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlBeta(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
