package app.api2;

import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class RelationsListApiImpl implements RelationsListApi {

    @Override
    public io.reactivex.e<String> getRelationsList(GetRelationsListRequest request) {
        String url = ApiUrls.RELATIONS_SEARCH_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Headers are built at call time from this request and RELATIONS_SEARCH_URL, the same url
        // searchRelations is sent to.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.e<String> observable = ApiClient.getInstance().getApiService()
                .searchRelations(url, body, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());

        return observable;
    }
}
