/*
 * Calls deleteUrl on DELETE_RELATION_URL with the target uid appended as a path segment; no body
 * is sent.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.DeleteRelationRequest;

import java.util.Map;

public class RelationDeleteApiImpl implements RelationDeleteApi {

    @Override
    public io.reactivex.Flowable<String> deleteRelation(DeleteRelationRequest request) {
        // For example toUid "42" gives DELETE_RELATION_URL + "/42", and a null toUid is appended
        // as the text "null".
        String url = ApiUrls.DELETE_RELATION_URL + "/" + request.getToUid();
        AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);

        return ApiClient.getInstance().getApiService()
                .deleteUrl(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
