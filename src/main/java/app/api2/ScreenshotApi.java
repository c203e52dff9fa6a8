/*
 * Declares one call that uploads a session screenshot request.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

public interface ScreenshotApi {

    io.reactivex.Flowable<String> uploadScreenshot(IMSessionScreenshotRequest request);
}
