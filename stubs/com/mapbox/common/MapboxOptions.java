/*
 * Stand-in for com.mapbox.common.MapboxOptions of Mapbox Common (not served by a registry): holds
 * the access token that the Mapbox search stand-in passes to the geocoding service.
 */
package com.mapbox.common;

public final class MapboxOptions {
    private static volatile String accessToken;

    private MapboxOptions() {
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
