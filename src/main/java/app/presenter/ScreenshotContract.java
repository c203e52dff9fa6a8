/*
 * Presenter contract with one call that sends an IM session screenshot request.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

public interface ScreenshotContract extends Presenter {
    void sendScreenshot(IMSessionScreenshotRequest request);
}
