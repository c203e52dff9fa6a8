/*
 * Sends a RelationReadRequest as a body, with auth headers derived from it and the endpoint URL,
 * and returns the reply as strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.RelationReadRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class RelationReadApiImpl implements RelationReadApi {

    /**
     * Posts the relation-read request to READ_RELATION_URL through postUrlJson.
     */
    @Override
    public io.reactivex.Flowable<String> markRelationRead(RelationReadRequest request) {
        String url = ApiUrls.READ_RELATION_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Unlike RelationDeleteApiImpl, this call passes the request itself to the header builder
        // rather than null, and also sends it as the body.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlJson(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
