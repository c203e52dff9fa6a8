/*
 * Sends a PageRequest as a body, with auth headers built from it and the URL, and returns the
 * reply as a Flowable of strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.PageRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class PagedListApiImpl implements PagedListApi {

    /**
     * Posts the page request to POSITION_LIST_URL through postUrlIndex.
     */
    @Override
    public io.reactivex.Flowable<String> getPagedList(PageRequest request) {
        String url = ApiUrls.POSITION_LIST_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // No query params are built here; the PageRequest reaches the service only through the
        // body and the header builder.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlIndex(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
