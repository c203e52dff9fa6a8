/*
 * Holds a place's coordinates and address parts with plain getters and setters, and builds a
 * one-line address from the text parts. getAddressFull is the only derived value; toString prints
 * every field.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

/**
 * A located or geocoded place: coordinates plus country, country code, region, city and address.
 */
public class LocationBean {
    private double lat;
    private double lng;
    private String country;
    private String countryCode;
    private String region;
    private String city;
    private String address;

    /**
     * The address followed by city, region and country, joined with ", ". Empty parts and parts
     * the line already contains are skipped, so "Cafe", "Toronto", "Ontario", "Canada" gives
     * "Cafe, Toronto, Ontario, Canada".
     */
    public String getAddressFull() {
        StringBuilder full = new StringBuilder();
        // The order is fixed from most to least specific, and null parts are skipped by
        // TextUtils.isEmpty.
        for (String part : new String[]{address, city, region, country}) {
            // The check is a substring test against the whole line so far, so a part contained
            // inside an earlier one is dropped too: address "Paris Street" with city "Paris" keeps
            // only "Paris Street", then adds region and country.
            if (TextUtils.isEmpty(part) || full.indexOf(part) >= 0) {
                continue;
            }
            // The separator goes only between parts, so the line never starts or ends with a
            // comma, and with no usable part the result is empty.
            if (full.length() > 0) {
                full.append(", ");
            }
            full.append(part);
        }
        return full.toString();
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getRegion() {
        return region;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
