/*
 * Carries a LocationChooseBean given at construction and a separate success flag.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.LocationChooseBean;

public class LocationAddSuccessEvent {
    private LocationChooseBean location;
    /**
     * The constructor does not set this flag, so it stays false until setSuccess is called, even
     * when a location was passed in.
     */
    private boolean success;

    public LocationAddSuccessEvent(LocationChooseBean location) {
        this.location = location;
    }

    public LocationChooseBean getLocation() {
        return location;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setLocation(LocationChooseBean location) {
        this.location = location;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
