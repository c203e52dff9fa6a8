/*
 * Fetches the relations list by posting a GetRelationsListRequest to RELATIONS_SEARCH_URL through
 * postUrlBetaTwo. Body and auth headers both derive from the request, and the headers also from
 * the url. The Flowable is wrapped by schedulersTransformer and then responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class RelationsListApiImpl implements RelationsListApi {

    @Override
    public io.reactivex.Flowable<String> getRelationsList(GetRelationsListRequest request) {
        String url = ApiUrls.RELATIONS_SEARCH_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlBetaTwo(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
