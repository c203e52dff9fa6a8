/*
 * Holds three flags, forceRefresh, success and forLogin, plus an int type. All read false or 0
 * until set.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshTokenEvent {

    private boolean forceRefresh;
    private boolean success;
    private boolean forLogin;

    /**
     * This class declares no constants or checks for type, so any int is accepted and 0 is the
     * default.
     */
    private int type;

    public int getType() {
        return type;
    }

    public boolean isForLogin() {
        return forLogin;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setForLogin(boolean forLogin) {
        this.forLogin = forLogin;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
