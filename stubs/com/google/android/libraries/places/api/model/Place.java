/*
 * Stand-in for com.google.android.libraries.places.api.model.Place of the Places SDK (not served by a
 * registry; the Places service cannot be had). 
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps only coordinates and address, far fewer fields than the SDK Place.
 */
public final class Place {
    private final LatLng latLng;
    private final String address;

    private Place(LatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }

    public static Builder builder() {
        return new Builder();
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }

    public enum Field {
        ADDRESS,
        LAT_LNG
    }

    public static final class Builder {
        private LatLng latLng;
        private String address;

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Place build() {
            return new Place(latLng, address);
        }
    }
}
