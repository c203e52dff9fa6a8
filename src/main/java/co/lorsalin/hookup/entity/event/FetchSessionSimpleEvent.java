/*
 * Carries a list of SessionBean values and a success flag. The list is stored and returned by
 * reference, so changes made through the getter alter the held list. The list reads null and the
 * flag false until set.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.SessionBean;

import java.util.List;

public class FetchSessionSimpleEvent {
    private List<SessionBean> sessionBeans;

    private boolean success;

    public List<SessionBean> getSessionBeans() {
        return sessionBeans;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSessionBeans(List<SessionBean> sessionBeans) {
        this.sessionBeans = sessionBeans;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
