/*
 * Declares one partial user-info update from an UpdateUserInfoPartRequest.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

public interface UpdateUserInfoPartApi {

    io.reactivex.Flowable<String> updateUserInfoPart(UpdateUserInfoPartRequest request);
}
