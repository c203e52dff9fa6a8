/*
 * Wraps a list of GestureBean for one verification.
 */
package co.lorsalin.hookup.entity.common;

import java.util.List;

public class VerificationBean {

    /**
     * Package-private field, so classes in this package can read it directly.
     */
    List<GestureBean> gestures;

    public List<GestureBean> getGestures() {
        return gestures;
    }

    public void setGestures(List<GestureBean> gestures) {
        this.gestures = gestures;
    }

}
