/*
 * Sends a LikeRequest as a request body, with auth headers computed from it and the target URL,
 * and returns the reply as strings.
 */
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
     * Posts the like request to LIKE_URL through postUrlTag.
     */
    @Override
    public io.reactivex.Flowable<String> likeUser(LikeRequest request) {
        String url = ApiUrls.LIKE_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // The header builder takes the URL as well as the request, so it runs only after the URL
        // has been chosen.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlTag(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
