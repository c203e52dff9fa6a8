/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of the Google Maps SDK (not served by a registry;
 * no map tiles can be had). 
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromPath(String absolutePath) {
        return new BitmapDescriptor(0, absolutePath);
    }
}
