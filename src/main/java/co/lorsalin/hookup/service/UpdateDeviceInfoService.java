/*
 * Sends this device's details and messaging token to the server on a background thread.
 * startUpdate sends the one action that onHandleIntent accepts. updateDeviceInfo builds the
 * request and passes it to the presenter. The presenter's success or failure callback then
 * detaches it.
 */
package co.lorsalin.hookup.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.callback.DeviceInfoListener;
import app.presenter.DeviceInfoContract;
import app.presenter.DeviceInfoPresenter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.DeviceInfo;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

/**
 * {@link IntentService} that uploads the device details and the FCM token to v3/device/info,
 * with the same fields the login request carries in its device part.
 */
public class UpdateDeviceInfoService extends IntentService implements DeviceInfoListener {
    /**
     * onHandleIntent ignores any intent that lacks this action, or is null.
     */
    private static final String ACTION_UPDATE_DEVICE_INFO = "co.lorsalin.hookup.service.action.update.device.info";

    private DeviceInfoContract deviceInfoUpdate;

    public UpdateDeviceInfoService() {
        super("UpdateDeviceInfoService");
    }

    public static void startUpdate(Context context) {
        // startService can throw, for example when the app may not start services from the
        // background. The update is then dropped after logging.
        try {
            Intent intent = new Intent(context, UpdateDeviceInfoService.class);
            intent.setAction(ACTION_UPDATE_DEVICE_INFO);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDeviceInfo() {
        // Created once per service instance, before the account check.
        if (deviceInfoUpdate == null) {
            deviceInfoUpdate = new DeviceInfoPresenter(this);
        }
        // The endpoint belongs to the signed-in account; before login the device goes up with the
        // login request instead.
        if (!AppCache.hasUserAccount()) {
            return;
        }
        UpdateDeviceInfoRequest request = new UpdateDeviceInfoRequest();
        request.setAppBuild(AppInfo.getVersionCode(AppApplication.getInstance()));
        request.setAppId("YOUR_APP_ID");
        // The concatenation turns the version name into a String.
        request.setAppVersion(AppInfo.getVersionName(AppApplication.getInstance()) + "");
        request.setHardwareModel(DeviceInfo.getDeviceNameOrModel());
        request.setDeviceId(DeviceInfo.getDeviceId());
        request.setOsVersion(DeviceInfo.getOsVersion());
        request.setBundleId(AppApplication.getInstance().getPackageName());
        String fcmToken = AppCache.getFirebaseToken();
        // When no token is cached, the token field is left unset and the other fields are still
        // sent.
        if (!TextUtils.isEmpty(fcmToken)) {
            request.setFcmToken(fcmToken);
        }
        AppLog.logDebug("[Device]", "update device info......");
        deviceInfoUpdate.updateDeviceInfo(request);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_UPDATE_DEVICE_INFO.equals(intent.getAction())) {
            updateDeviceInfo();
        }
    }

    /**
     * DeviceInfoPresenter reports a successful upload through onReload: the token is now on the
     * server.
     */
    @Override
    public void onReload() {
        // The refresh flag is cleared only on success.
        AppCache.setNeedRefreshFirebaseToken(false);
        if (deviceInfoUpdate != null) {
            deviceInfoUpdate.detachView();
        }
    }

    @Override
    public void onHttpFailure(int errorCode, String message) {
        // A failed upload leaves the refresh flag as it was.
        if (deviceInfoUpdate != null) {
            deviceInfoUpdate.detachView();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
