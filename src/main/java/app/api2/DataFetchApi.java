package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface DataFetchApi {

    /**
     * DataFetchApiImpl calls countPassedMatches on COUNT_PASSED_MATCHES_LIKED_ME_URL without a
     * body.
     */
    io.reactivex.e<String> fetchData(BaseRequest request);
}
