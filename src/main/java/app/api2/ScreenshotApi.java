package app.api2;

import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

public interface ScreenshotApi {

    io.reactivex.e<String> uploadScreenshot(IMSessionScreenshotRequest request);
}
