/*
 * Holds the result of a registration call: IM token and id, user id, device id, a message and a
 * position, all stored and returned unchanged.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.LocationChooseBean;

public class RegisterResponse {
    private String imToken;
    private String imUid;
    private String uid;
    private String deviceId;
    private String msg;
    private LocationChooseBean positionInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public String getImToken() {
        return imToken;
    }

    public String getImUid() {
        return imUid;
    }

    public String getMsg() {
        return msg;
    }

    public LocationChooseBean getPositionInfo() {
        return positionInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPositionInfo(LocationChooseBean positionInfo) {
        this.positionInfo = positionInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Prints the five string fields as name='value' pairs; positionInfo is left out.
     */
    @Override
    public String toString() {
        return "RegisterResponse{" +
                "deviceId='" + deviceId + '\'' +
                ", imToken='" + imToken + '\'' +
                ", imUid='" + imUid + '\'' +
                ", uid='" + uid + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
