/*
 * Stand-in for com.mapbox.search.result.SearchAddress of the Mapbox Search SDK (not served by a
 * registry).
 */
package com.mapbox.search.result;

import android.text.TextUtils;

public final class SearchAddress {
    private final String houseNumber;
    private final String street;
    private final String locality;
    private final String place;
    private final String region;
    private final String country;

    /**
     * Holds no neighborhood, postcode or district parts, which the Mapbox class also has.
     */
    public SearchAddress(String houseNumber, String street, String locality, String place, String region, String country) {
        this.houseNumber = houseNumber;
        this.street = street;
        this.locality = locality;
        this.place = place;
        this.region = region;
        this.country = country;
    }

    public String getStreet() {
        return street;
    }

    public String getLocality() {
        return locality;
    }

    public String getPlace() {
        return place;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    /** "houseNumber street, locality, place, region, country" without the missing parts. */
    public String formattedAddress() {
        StringBuilder sb = new StringBuilder();
        String streetLine = TextUtils.isEmpty(houseNumber) ? street : TextUtils.isEmpty(street) ? houseNumber : houseNumber + " " + street;
        for (String part : new String[]{streetLine, locality, place, region, country}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    @Override
    public String toString() {
        return "SearchAddress(" + formattedAddress() + ")";
    }
}
