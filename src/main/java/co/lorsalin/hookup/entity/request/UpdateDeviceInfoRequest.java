/*
 * Device description request body covering build number, app id and version, bundle id, device id,
 * FCM token, hardware model and OS version. Its toString joins these fields into a single
 * key=value string separated by ampersands.
 */
package co.lorsalin.hookup.entity.request;

import android.text.TextUtils;

public class UpdateDeviceInfoRequest extends BaseRequest {
    private int appBuild;
    private String appId;
    private String appVersion;
    private String bundleId;
    private String deviceId;
    private String fcmToken;
    private String hardwareModel;
    private String osVersion;

    /**
     * Builds a key=value string joined by & in a fixed field order. Null fields other than
     * fcmToken print as the word null. For example, with appBuild 5, fcmToken null and every
     * string field set to x, the result is
     * appBuild=5&appId=x&appVersion=x&bundleId=x&deviceId=x&hardwareModel=x&osVersion=x.
     */
    @Override
    public String toString(){
        StringBuffer buffer = new StringBuffer();
        buffer.append("appBuild="+appBuild);
        buffer.append("&");
        buffer.append("appId="+appId);
        buffer.append("&");
        buffer.append("appVersion="+appVersion);
        buffer.append("&");
        buffer.append("bundleId="+bundleId);
        buffer.append("&");
        buffer.append("deviceId="+deviceId);
        // TextUtils.isEmpty is true for null or zero length. In either case both the fcmToken key
        // and its leading & are left out, so no empty pair appears.
        if(!TextUtils.isEmpty(fcmToken)){
            buffer.append("&");
            buffer.append("fcmToken="+fcmToken);
        }
                buffer.append("&");
        buffer.append("hardwareModel="+hardwareModel);
        buffer.append("&");
        buffer.append("osVersion="+osVersion);
        return buffer.toString();
    }

    public int getAppBuild() {
        return appBuild;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public String getHardwareModel() {
        return hardwareModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAppBuild(int appBuild) {
        this.appBuild = appBuild;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setHardwareModel(String hardwareModel) {
        this.hardwareModel = hardwareModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
