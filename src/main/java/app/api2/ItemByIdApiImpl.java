/*
 * Sends a CommonIDRequest as a body, with headers computed from the request and its URL, and
 * returns the service's reply as a Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class ItemByIdApiImpl implements ItemByIdApi {

    /**
     * Posts the ID request to POSITION_DELETE_URL through postUrlItem.
     */
    @Override
    public io.reactivex.Flowable<String> getItemById(CommonIDRequest request) {
        String url = ApiUrls.POSITION_DELETE_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // url is held in a local, so the header builder and postUrlItem receive the identical
        // value.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlItem(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
