package app.api2;

import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;

/**
 * SessionSimpleApiImpl posts this request to SESSION_SIMPLE_URL through postUrlJson.
 */
public interface SessionSimpleApi {
    io.reactivex.Flowable<String> fetchSessionSimple(FetchSessionSimpleRequest request);
}
