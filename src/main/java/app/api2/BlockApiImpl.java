/*
 * Blocks a user by posting the BlockRequest to BLOCK_USER_URL through postUrlHook. The url is both
 * the endpoint and an input to buildAuthHeadersFromRequest, so changing it changes both. The
 * result runs through schedulersTransformer and then responseTransformer.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BlockRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class BlockApiImpl implements BlockApi {

    @Override
    public io.reactivex.Flowable<String> block(BlockRequest request) {
        String url = ApiUrls.BLOCK_USER_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlHook(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
