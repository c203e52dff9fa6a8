/*
 * Stand-in for com.mapbox.search.SearchOptions of the Mapbox Search SDK (not served by a
 * registry).
 */
package com.mapbox.search;

public final class SearchOptions {
    private final Integer limit;

    private SearchOptions(Integer limit) {
        this.limit = limit;
    }

    public Integer getLimit() {
        return limit;
    }

    public static final class Builder {
        private Integer limit;

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public SearchOptions build() {
            return new SearchOptions(limit);
        }
    }
}
