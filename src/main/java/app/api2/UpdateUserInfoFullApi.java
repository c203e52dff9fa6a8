/*
 * Declares one full user-info update from an UpdateUserInfoFullRequest.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;

public interface UpdateUserInfoFullApi {

    io.reactivex.Flowable<String> updateUserInfoFull(UpdateUserInfoFullRequest request);
}
