/*
 * Holds a type code and three flags, forLogin, forceRefresh and success, each false until set.
 * Unlike RelationChangeEvent, success starts false here, so a sender must call setSuccess(true) to
 * report success.
 */
package co.lorsalin.hookup.entity.event;

public class UpgradeEvent {
    private boolean forLogin;
    private boolean forceRefresh;
    private boolean success;
    private int type;

    public int getType() {
        return this.type;
    }

    public boolean isForLogin() {
        return this.forLogin;
    }

    public boolean isForceRefresh() {
        return this.forceRefresh;
    }

    public boolean isSuccess() {
        return this.success;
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
