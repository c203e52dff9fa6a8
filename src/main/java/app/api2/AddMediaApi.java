/*
 * Declares one method that adds media and returns a Flowable of String.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;

public interface AddMediaApi {

    io.reactivex.Flowable<String> addMediaWithPath(AddMediaWithPathRequest request);
}
