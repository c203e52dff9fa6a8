package app.api2;

import app.network.ApiClient;
import app.network.RxTransformers;

public class ResourceApiImpl implements ResourceApi {

    /**
     * Unlike the other calls here, no headers or body are built; only the rid is passed.
     */
    @Override
    public io.reactivex.e<String> queryResource(String rid) {
        return ApiClient.getInstance().getApiService()
                .fetchResource(rid)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());
    }
}
