/*
 * Loads a relations list for RelationsListApi2 in the same steps as the other api2 calls:
 * serialise the request, build auth headers from it and the URL, post, then apply the scheduler
 * and response transformers in that order. The caller subscribes to the returned Flowable.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class RelationsListApiImpl2 implements RelationsListApi2 {

    /**
     * Posts the request to SHOP_WINDOW_URL through postUrlBetaTwo, like RelationsListApiImpl.
     */
    @Override
    public io.reactivex.Flowable<String> getRelationsList(GetRelationsListRequest request) {
        String url = ApiUrls.SHOP_WINDOW_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Built from the URL actually posted to, so changing url above changes the headers too.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlBetaTwo(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
