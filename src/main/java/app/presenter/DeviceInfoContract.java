/*
 * Declares one presenter call taking an UpdateDeviceInfoRequest to update device info.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

public interface DeviceInfoContract extends Presenter {
    void updateDeviceInfo(UpdateDeviceInfoRequest request);
}
