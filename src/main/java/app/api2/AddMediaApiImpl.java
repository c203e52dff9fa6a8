/*
 * Adds media for the current user. It copies four fields of the path request into a new
 * AddMediaRequest and turns that copy into a JSON body and headers. It then posts them to
 * postMediaByUserId under AppCache's current uid, which is read at each call, and composes
 * schedulersTransformer and then responseTransformer onto the result.
 */
package app.api2;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.request.AddMediaRequest;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class AddMediaApiImpl implements AddMediaApi {

    @Override
    public io.reactivex.Flowable<String> addMediaWithPath(AddMediaWithPathRequest request) {
        // Only position, url, type and length are carried over, and the headers are built from
        // this copy, not from the incoming request.
        AddMediaRequest body = new AddMediaRequest();
        body.setPosition(request.getPosition());
        body.setUrl(request.getUrl());
        body.setType(request.getType());
        body.setLength(request.getLength());

        RequestBody jsonBody = AppUtils.toJsonBody(body, true);
        Map<String, String> headers = AppUtils.buildHeaders(body);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService().postMediaByUserId(AppCache.getCurrentUid(), jsonBody, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
        return observable;
    }
}
