/*
 * Sends the chosen location by id. The ID request becomes the body and, together with the URL,
 * yields the auth headers. The call is then passed through the scheduler transformer and the
 * response transformer, in that order, and handed back as the Flowable.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonIDRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class LocationSelectApiImpl implements LocationSelectApi {

    @Override
    public io.reactivex.Flowable<String> selectLocation(CommonIDRequest request) {
        String url = ApiUrls.POSITION_EDIT_SELECT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Depends on url above; changing the endpoint also changes what the headers are built
        // from.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlItem(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
