/*
 * Stand-in for com.mapbox.search.ResponseInfo of the Mapbox Search SDK (not served by a
 * registry). The app reads nothing from it.
 */
package com.mapbox.search;

public final class ResponseInfo {
    ResponseInfo() {
    }
}
