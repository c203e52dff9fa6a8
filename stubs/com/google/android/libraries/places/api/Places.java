/*
 * Stand-in for com.google.android.libraries.places.api.Places of the Places SDK (not served by a
 * registry; the Places service cannot be had). Places.createClient gives a client that hands each lookup on to
 * the platform geocoder (android.location.Geocoder) without blocking the main thread.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static Context applicationContext;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (applicationContext == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new GeocoderPlacesClient(applicationContext);
    }
}
