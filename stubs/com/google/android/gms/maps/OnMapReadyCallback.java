/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of the Google Maps SDK (not served by a registry;
 * no map tiles can be had). 
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
