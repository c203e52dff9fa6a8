/*
 * Stand-in for com.mapbox.search.SearchEngine of the Mapbox Search SDK (not served by a registry).
 * It hands each search on to the Mapbox geocoding client of mapbox-sdk-services (served), with the
 * token set in MapboxOptions and the base URL of the setting hookup.mapbox.baseUrl (default: the
 * client's own), and turns the features it finds into suggestions; selecting a suggestion gives
 * its result at once, as a geocoding feature already has its coordinate.
 * Callbacks arrive on the main thread. Without a valid token or a reachable endpoint the callback
 * gets onError.
 */
package com.mapbox.search;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.api.geocoding.v5.MapboxGeocoding;
import com.mapbox.api.geocoding.v5.models.CarmenContext;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.common.MapboxOptions;
import com.mapbox.core.constants.Constants;
import com.mapbox.search.common.AsyncOperationTask;
import com.mapbox.search.result.SearchAddress;
import com.mapbox.search.result.SearchResult;
import com.mapbox.search.result.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchEngine {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SearchEngine() {
    }

    public static SearchEngine createSearchEngineWithBuiltInDataProviders(SearchEngineSettings settings) {
        return new SearchEngine();
    }

    public AsyncOperationTask search(final String query, SearchOptions options, final SearchSelectionCallback callback) {
        final MapboxGeocoding geocoding;
        try {
            MapboxGeocoding.Builder builder = MapboxGeocoding.builder()
                    .accessToken(MapboxOptions.getAccessToken())
                    .baseUrl(System.getProperty("hookup.mapbox.baseUrl", Constants.BASE_API_URL))
                    .query(query)
                    .autocomplete(true);
            if (options.getLimit() != null) {
                builder.limit(options.getLimit());
            }
            geocoding = builder.build();
        } catch (RuntimeException e) {
            MAIN.post(() -> callback.onError(e));
            return () -> { };
        }
        geocoding.enqueueCall(new Callback<GeocodingResponse>() {
            @Override
            public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new IllegalStateException("Geocoding failed: HTTP " + response.code()));
                    return;
                }
                final List<SearchSuggestion> suggestions = new ArrayList<>();
                for (CarmenFeature feature : response.body().features()) {
                    suggestions.add(new SearchSuggestion(feature.id(), feature.text(), addressOf(feature), feature.center()));
                }
                MAIN.post(() -> callback.onSuggestions(suggestions, new ResponseInfo()));
            }

            @Override
            public void onFailure(Call<GeocodingResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    final Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
                    MAIN.post(() -> callback.onError(e));
                }
            }
        });
        return geocoding::cancelCall;
    }

    public AsyncOperationTask select(final SearchSuggestion suggestion, final SearchSelectionCallback callback) {
        final SearchResult result = new SearchResult(suggestion.getId(), suggestion.getName(), suggestion.getAddress(),
                suggestion.getCoordinate());
        final boolean[] cancelled = {false};
        MAIN.post(() -> {
            if (!cancelled[0]) {
                callback.onResult(suggestion, result, new ResponseInfo());
            }
        });
        return () -> cancelled[0] = true;
    }

    /** The feature's own part by its type, the larger parts from its context ("place.123" ...). */
    private static SearchAddress addressOf(CarmenFeature feature) {
        String[] parts = new String[5]; // street, locality, place, region, country
        String[] types = {"address", "locality", "place", "region", "country"};
        List<String> placeTypes = feature.placeType();
        for (int i = 0; i < types.length; i++) {
            if (placeTypes != null && placeTypes.contains(types[i])) {
                parts[i] = feature.text();
            }
        }
        if (feature.context() != null) {
            for (CarmenContext context : feature.context()) {
                String id = context.id() == null ? "" : context.id();
                for (int i = 0; i < types.length; i++) {
                    if (id.startsWith(types[i] + ".")) {
                        parts[i] = context.text();
                    }
                }
            }
        }
        return new SearchAddress(feature.address(), parts[0], parts[1], parts[2], parts[3], parts[4]);
    }
}
