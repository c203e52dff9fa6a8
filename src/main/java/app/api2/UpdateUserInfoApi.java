/*
 * Declares one user-info update returning a Flowable of String.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

public interface UpdateUserInfoApi {

    io.reactivex.Flowable<String> updateUserInfo(UpdateUserInfoRequest request);
}
