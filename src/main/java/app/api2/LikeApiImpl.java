package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.LikeRequest;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * 点赞处理
 */
public class LikeApiImpl implements LikeApi {

    /**
     * Posts the like request to LIKE_URL through postLike.
     */
    @Override
    public io.reactivex.e<String> likeUser(LikeRequest request) {
        String url = ApiUrls.LIKE_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Headers depend on the request and the URL, so both must be final before this call.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postLike(url, body, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());
    }
}
