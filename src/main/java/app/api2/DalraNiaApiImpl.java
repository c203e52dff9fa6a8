/*
 * Turns a GetDalraNiaRequest into a body plus auth headers, sends both, and returns the reply as a
 * Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class DalraNiaApiImpl implements DalraNiaApi {

    /**
     * Posts the request to ACTIVE_RELATIONS_URL through postUrlJoin.
     */
    @Override
    public io.reactivex.Flowable<String> getDalraNia(GetDalraNiaRequest request) {
        String url = ApiUrls.ACTIVE_RELATIONS_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Headers are built from the same request and the target URL, so changing the URL constant
        // changes both the endpoint and the input to the header builder.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        return ApiClient.getInstance().getApiService()
                .postUrlJoin(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
