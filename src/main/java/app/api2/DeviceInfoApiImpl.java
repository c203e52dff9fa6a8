/*
 * Sends device info as a request body, with auth headers derived from that request and the
 * endpoint, and streams the reply back as strings.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class DeviceInfoApiImpl implements DeviceInfoApi {

    /**
     * Posts the device info request to DEVICE_INFO_URL through postUrlUnit.
     */
    @Override
    public io.reactivex.Flowable<String> updateDeviceInfo(UpdateDeviceInfoRequest request) {
        String url = ApiUrls.DEVICE_INFO_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        // Two transformers are composed in order, schedulersTransformer first and then
        // responseTransformer, and the result stays a Flowable of String.
        return ApiClient.getInstance().getApiService()
                .postUrlUnit(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
