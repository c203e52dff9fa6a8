/*
 * Carries a LocationBean from the constructor, plus a success flag and an int code that are filled
 * in afterwards through setters.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.LocationBean;

public class LocationEvent {
    private LocationBean location;
    /**
     * The constructor leaves success false and code 0, so a producer must set both to report
     * anything other than those defaults.
     */
    private boolean success;
    private int code;

    public LocationEvent(LocationBean location) {
        this.location = location;
    }

    public int getCode() {
        return code;
    }

    public LocationBean getLocation() {
        return location;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
