/*
 * Stand-in for com.mapbox.search.result.SearchResult of the Mapbox Search SDK (not served by a
 * registry).
 */
package com.mapbox.search.result;

import com.mapbox.geojson.Point;

/**
 * Immutable holder of what SearchEngine.select copies from a suggestion; id is read only by
 * toString.
 */
public final class SearchResult {
    private final String id;
    private final String name;
    private final SearchAddress address;
    private final Point coordinate;

    public SearchResult(String id, String name, SearchAddress address, Point coordinate) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.coordinate = coordinate;
    }

    public String getName() {
        return name;
    }

    public SearchAddress getAddress() {
        return address;
    }

    public Point getCoordinate() {
        return coordinate;
    }

    @Override
    public String toString() {
        return "SearchResult(id=" + id + ", name=" + name + ", address=" + address + ", coordinate=" + coordinate + ")";
    }
}
