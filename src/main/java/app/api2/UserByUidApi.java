/*
 * Declares one lookup of a user by uid from a CommonUIDRequest.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserByUidApi {

    io.reactivex.Flowable<String> getUserByUid(CommonUIDRequest IDRequest);
}
