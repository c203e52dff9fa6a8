/*
 * Declares one query that takes a BaseRequest and returns a Flowable of String.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BaseQueryApi {

    io.reactivex.Flowable<String> queryBase(BaseRequest request);
}
