/*
 * Stand-in for com.mapbox.search.result.SearchSuggestion of the Mapbox Search SDK (not served by a
 * registry). It keeps the coordinate of the place it names, which SearchEngine.select hands on.
 */
package com.mapbox.search.result;

import com.mapbox.geojson.Point;

public final class SearchSuggestion {
    private final String id;
    private final String name;
    private final SearchAddress address;
    private final Point coordinate;

    public SearchSuggestion(String id, String name, SearchAddress address, Point coordinate) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.coordinate = coordinate;
    }

    public String getId() {
        return id;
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
        return "SearchSuggestion(id=" + id + ", name=" + name + ", address=" + address + ")";
    }
}
