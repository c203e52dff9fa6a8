/*
 * Session screenshot request outcome: the sent request on success, a code and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

public interface ScreenshotView extends BaseView {
    void onScreenshotSent(IMSessionScreenshotRequest request);

    void onScreenshotError(int errorCode, String message);
}
