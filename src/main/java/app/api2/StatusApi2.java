/*
 * Declares queryStatus, which StatusApiImpl2 serves with a body-less call.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface StatusApi2 {

    io.reactivex.Flowable<String> queryStatus(BaseRequest request);
}
