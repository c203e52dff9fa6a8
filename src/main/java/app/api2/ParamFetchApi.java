package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface ParamFetchApi {

    /**
     * ParamFetchApiImpl sends no body and calls hasPassedMatches with a url and headers.
     */
    io.reactivex.e<String> fetchWithParams(BaseRequest request);
}
