/*
 * Hands the rid string straight to getUrlOnly, with no headers or params built here, and returns
 * the transformed string stream.
 */
package app.api2;

import app.network.ApiClient;
import app.network.RxTransformers;

public class ResourceApiImpl implements ResourceApi {

    @Override
    public io.reactivex.Flowable<String> queryResource(String rid) {
        return ApiClient.getInstance().getApiService()
                .getUrlOnly(rid)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
