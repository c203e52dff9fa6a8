/*
 * Read-only holder for the result of an IP location lookup: it has getters only, with no setters
 * or constructor, and a toString that lists every field.
 */
package co.lorsalin.hookup.entity.common;

/**
 * The IP location lookup answer; the field names are the keys of its JSON.
 */
public class LocationByIPBean {
    private String query;
    private double lat;
    /**
     * Longitude is named lon here, unlike lng in LocationBean, to match its key.
     */
    private double lon;
    private String country;
    /**
     * Only the region's name is held; this class has no country code or address field.
     */
    private String regionName;
    private String city;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getQuery() {
        return query;
    }

    public String getRegionName() {
        return regionName;
    }

    @Override
    public String toString() {
        return "LocationByIPBean{" +
                "query='" + query + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", country='" + country + '\'' +
                ", regionName='" + regionName + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
