/*
 * Declares one fetch that takes a BaseRequest and returns a Flowable of String.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface MapFetchApi {

    io.reactivex.Flowable<String> fetchWithMaps(BaseRequest request);
}
