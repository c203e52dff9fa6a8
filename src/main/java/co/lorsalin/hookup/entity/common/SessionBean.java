/*
 * Holds one session's avatar, uid and imId, a countdown flag and a stop time as a long. Each field
 * sits behind a plain getter and setter, with no validation.
 */
package co.lorsalin.hookup.entity.common;

public class SessionBean {
    private String avatar;
    private String imId;
    /**
     * The flag is an int, not a boolean, and it is 0 until it is set.
     */
    private int isShowCountdown;
    private long stopSessionTime;
    private String uid;

    public String getAvatar() {
        return this.avatar;
    }

    public String getImId() {
        return this.imId;
    }

    public int getIsShowCountdown() {
        return this.isShowCountdown;
    }

    public long getStopSessionTime() {
        return this.stopSessionTime;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setIsShowCountdown(int isShowCountdown) {
        this.isShowCountdown = isShowCountdown;
    }

    public void setStopSessionTime(long stopSessionTime) {
        this.stopSessionTime = stopSessionTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
