package app.api2;

import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

/**
 * DeviceInfoApiImpl posts this request to DEVICE_INFO_URL through postUrlUnit.
 */
public interface DeviceInfoApi {

    io.reactivex.Flowable<String> updateDeviceInfo(UpdateDeviceInfoRequest request);
}
