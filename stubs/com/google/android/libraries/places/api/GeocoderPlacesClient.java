/*
 * Part of the Places SDK stand-in (see Places; the Places service cannot be had): the client that
 * Places.createClient gives. Predictions are the platform geocoder's matches for the query; a
 * place id holds the match's coordinates ("lat,lng"), and the address of each match is kept for
 * fetchPlace. (Under Robolectric the platform geocoder finds no match, so the list is empty.)
 */
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Unlike the Places service, which filters by place types, the type filter here only checks which
 * Address fields are filled, and matches without coordinates are dropped. fetchPlace fills ADDRESS
 * only from the addresses map, so an id this client never returned gets a null address even when
 * its coordinates parse.
 */
final class GeocoderPlacesClient implements PlacesClient {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int MAX_RESULTS = 5;

    private final Geocoder geocoder;
    private final Map<String, String> addresses = new ConcurrentHashMap<>();

    GeocoderPlacesClient(Context context) {
        this.geocoder = new Geocoder(context, Locale.getDefault());
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(final FindAutocompletePredictionsRequest request) {
        if (TextUtils.isEmpty(request.getQuery())) {
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(new ArrayList<>()));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
            geocoder.getFromLocationName(request.getQuery(), MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    source.trySetResult(toResponse(addresses, request.getTypeFilter()));
                }

                @Override
                public void onError(String errorMessage) {
                    source.trySetException(new IOException(errorMessage));
                }
            });
            return source.getTask();
        }
        return Tasks.call(EXECUTOR, () -> {
            @SuppressWarnings("deprecation")
            List<Address> addresses = geocoder.getFromLocationName(request.getQuery(), MAX_RESULTS);
            return toResponse(addresses, request.getTypeFilter());
        });
    }

    private FindAutocompletePredictionsResponse toResponse(List<Address> matches, TypeFilter typeFilter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (matches != null) {
            for (Address address : matches) {
                if (!address.hasLatitude() || !address.hasLongitude() || !matches(address, typeFilter)) {
                    continue;
                }
                String placeId = String.format(Locale.US, "%.7f,%.7f", address.getLatitude(), address.getLongitude());
                String primary = firstNonEmpty(address.getFeatureName(), address.getThoroughfare(), address.getLocality(),
                        address.getAdminArea(), address.getCountryName());
                String secondary = join(address.getLocality(), address.getAdminArea(), address.getCountryName(), primary);
                addresses.put(placeId, fullAddress(address));
                predictions.add(AutocompletePrediction.builder(placeId).setPrimaryText(primary).setSecondaryText(secondary).build());
            }
        }
        return FindAutocompletePredictionsResponse.newInstance(predictions);
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        String[] parts = request.getPlaceId() == null ? new String[0] : request.getPlaceId().split(",");
        LatLng latLng;
        try {
            latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (RuntimeException e) {
            // A malformed id fails with IllegalArgumentException here, whereas the SDK reports an
            // ApiException.
            return Tasks.forException(new IllegalArgumentException("Unknown place id: " + request.getPlaceId()));
        }
        Place.Builder place = Place.builder();
        if (request.getPlaceFields().contains(Place.Field.LAT_LNG)) {
            place.setLatLng(latLng);
        }
        if (request.getPlaceFields().contains(Place.Field.ADDRESS)) {
            place.setAddress(addresses.get(request.getPlaceId()));
        }
        return Tasks.forResult(FetchPlaceResponse.newInstance(place.build()));
    }

    private static boolean matches(Address address, TypeFilter filter) {
        if (filter == null) {
            return true;
        }
        switch (filter) {
            case ADDRESS:
                return !TextUtils.isEmpty(address.getThoroughfare());
            case CITIES:
                return !TextUtils.isEmpty(address.getLocality());
            case REGIONS:
                return !TextUtils.isEmpty(address.getAdminArea()) || !TextUtils.isEmpty(address.getCountryName());
            default:
                return true;
        }
    }

    private static String fullAddress(Address address) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        return lines.isEmpty() ? join(address.getLocality(), address.getAdminArea(), address.getCountryName(), null)
                : TextUtils.join(", ", lines);
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /** The non-empty parts but the one shown as primary text, comma-separated. */
    private static String join(String a, String b, String c, String skip) {
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{a, b, c}) {
            if (!TextUtils.isEmpty(part) && !part.equals(skip) && !parts.contains(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join(", ", parts);
    }
}
