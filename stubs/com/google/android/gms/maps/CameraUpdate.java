/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of the Google Maps SDK (not served by a registry;
 * no map tiles can be had). 
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    CameraPosition getPosition() {
        return position;
    }
}
