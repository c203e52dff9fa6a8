/*
 * Stand-in for com.google.android.gms.maps.UiSettings of the Google Maps SDK (not served by a registry;
 * no map tiles can be had). The stand-in map has no gestures or controls, so the switches change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
