/*
 * Declares updateUserInfo; the implementation sends a JSON body to patchUserById for the cached
 * uid.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

public interface UpdateUserInfoApi2 {

    io.reactivex.Flowable<String> updateUserInfo(UpdateUserInfoRequest request);
}
