/*
 * Login request body. It combines a uid, an idToken and a deviceId with a nested
 * UpdateDeviceInfoRequest that describes the device, and does no validation.
 */
package co.lorsalin.hookup.entity.request;

public class LoginRequest extends BaseRequest {
    /**
     * A whole device-info request nested inside this one. It stays null until setDevice is called.
     */
    private UpdateDeviceInfoRequest device;
    private String deviceId;
    private String idToken;
    private String uid;

    public UpdateDeviceInfoRequest getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getUid() {
        return uid;
    }

    public void setDevice(UpdateDeviceInfoRequest device) {
        this.device = device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
