package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface ParamFetchApi {

    /**
     * ParamFetchApiImpl sends no body and calls getUrlQuery with a url and headers.
     */
    io.reactivex.Flowable<String> fetchWithParams(BaseRequest request);
}
