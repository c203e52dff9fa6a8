package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface DataFetchApi {

    /**
     * DataFetchApiImpl calls getUrlMeta on COUNT_PASSED_MATCHES_LIKED_ME_URL without a
     * body.
     */
    io.reactivex.Flowable<String> fetchData(BaseRequest request);
}
