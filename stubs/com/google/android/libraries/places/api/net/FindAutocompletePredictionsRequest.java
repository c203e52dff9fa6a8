/*
 * Stand-in for com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest of the Places SDK (not served by a
 * registry; the Places service cannot be had). 
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final TypeFilter typeFilter;

    private FindAutocompletePredictionsRequest(String query, TypeFilter typeFilter) {
        this.query = query;
        this.typeFilter = typeFilter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public TypeFilter getTypeFilter() {
        return typeFilter;
    }

    public static final class Builder {
        private String query;
        private TypeFilter typeFilter;

        /** One geocoder lookup serves each request, so the session needs no bookkeeping. */
        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, typeFilter);
        }
    }
}
