/*
 * Stand-in for com.mapbox.search.SearchEngineSettings of the Mapbox Search SDK (not served by a
 * registry): the defaults, which are all the app uses.
 */
package com.mapbox.search;

public final class SearchEngineSettings {
    public SearchEngineSettings() {
    }
}
