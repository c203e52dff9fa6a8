/*
 * Declares one fetch of uid status from a CommonUIDRequest.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UidStatusApi {

    io.reactivex.Flowable<String> fetchUidStatus(CommonUIDRequest request);
}
