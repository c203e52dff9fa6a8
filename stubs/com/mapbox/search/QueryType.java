/*
 * Stand-in for com.mapbox.search.QueryType of the Mapbox Search SDK (not served by a registry).
 */
package com.mapbox.search;

public enum QueryType {
    PLACE,
    ADDRESS
}
