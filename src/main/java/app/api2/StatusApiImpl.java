/*
 * Reads BOOST_COUNT_URL through getUrlAlpha, sending only the url and headers, then applies
 * schedulersTransformer and responseTransformer in turn.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

import java.util.Map;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class StatusApiImpl implements StatusApi {

    @Override
    public io.reactivex.Flowable<String> getStatus(BaseRequest request) {
        String url = ApiUrls.BOOST_COUNT_URL;
        AppUtils.getParamsOrEmpty(request);
        // Null goes to the header builder in place of the request, so these headers are built from
        // the url without the request object.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);
        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .getUrlAlpha(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
