/*
 * Sends an IMSessionScreenshotRequest as a body, with auth headers built from it and the URL, and
 * returns the service reply as strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class ScreenshotApiImpl implements ScreenshotApi {

    /**
     * Posts the screenshot request to SCREENSHOT_URL through postUrlReport.
     */
    @Override
    public io.reactivex.Flowable<String> uploadScreenshot(IMSessionScreenshotRequest request) {
        String url = ApiUrls.SCREENSHOT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Unlike the multipart uploads in this package, this call sends one body built from the
        // request object.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlReport(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
