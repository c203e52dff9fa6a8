/*
 * Posts a delete-reason request as a URL-encoded body to the delete-user URL, with auth headers
 * built from the same request and URL. The scheduler transformer and then the response transformer
 * are composed onto the call before the Flowable is returned, so callers get the processed stream
 * rather than the raw call.
 */
package app.chat.api;

import co.lorsalin.hookup.entity.request.DeleteReasonRequest;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

public class DeleteReasonServiceImpl implements DeleteReasonService
{
    @Override
    public Flowable<String> requestDeleteReason(DeleteReasonRequest request) {
        String api = ApiUrls.DELETE_USER_URL;
        RequestBody paramsBody = AppUtils.toRequestBody(request);
        Map<String, String> header = AppUtils.buildAuthHeadersFromRequest(request, api);

        return ApiClient.getInstance().getApiService()
                .postUrlEncoded(api, paramsBody, header)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
