package app.chat.api;

import co.lorsalin.hookup.entity.request.DeleteReasonRequest;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

import io.reactivex.e;

import java.util.Map;

import okhttp3.RequestBody;

public class DeleteReasonServiceImpl implements DeleteReasonService
{
    @Override
    public e<String> requestDeleteReason(DeleteReasonRequest request) {
        // The same URL serves as the endpoint and as an input to the auth headers. Both must
        // describe the request that is posted.
        String api = ApiUrls.DELETE_USER_URL;
        RequestBody paramsBody = AppUtils.toRequestBody(request);
        Map<String, String> header = AppUtils.buildAuthHeadersFromRequest(request, api);

        // The scheduler transformer is applied ahead of the response transformer.
        return ApiClient.getInstance().getApiService()
                .postDeleteReason(api, paramsBody, header)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());
    }
}
