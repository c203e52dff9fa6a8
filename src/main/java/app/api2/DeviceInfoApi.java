package app.api2;

import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

/**
 * DeviceInfoApiImpl posts this request to DEVICE_INFO_URL through postDeviceInfo.
 */
public interface DeviceInfoApi {

    io.reactivex.e<String> updateDeviceInfo(UpdateDeviceInfoRequest request);
}
