/*
 * Wraps one LocationBean, passed to the only constructor and replaceable through the setter. A
 * location argument is always supplied at construction, though it may be null.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.LocationBean;

public class LocationOutOfRangeEvent {
    private LocationBean location;

    public LocationOutOfRangeEvent(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }
}
