/*
 * Wraps a single LoginInfo object. It is supplied at construction and can be replaced through the
 * setter, and no other state is kept.
 */
package co.lorsalin.hookup.entity.event;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class IMLoginSuccessEvent {

    private LoginInfo info;

    public IMLoginSuccessEvent(LoginInfo info) {
        this.info = info;
    }

    public LoginInfo getInfo() {
        return info;
    }

    public void setInfo(LoginInfo info) {
        this.info = info;
    }
}
