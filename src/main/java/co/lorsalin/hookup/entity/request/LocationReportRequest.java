/*
 * Holds the city, country and country code of a location report. It flattens them to a Parcel as
 * three strings, which the protected constructor reads back through CREATOR. Code that builds one
 * uses the no-argument constructor and the setters.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of v3/user/position/info/report. Parcelable so FetchService can take it from an Intent.
 */
public class LocationReportRequest extends BaseRequest implements Parcelable {

    private String city;
    private String country;
    private String countryCode;

    public LocationReportRequest() {
    }

    /**
     * Reads city, country and country code in write order. Since all three are strings, swapping
     * two writes would silently swap those values.
     */
    protected LocationReportRequest(Parcel in) {
        this.city = in.readString();
        this.country = in.readString();
        this.countryCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.countryCode);
    }

    @Override
    public int describeContents() {
        // Zero: the contents hold no file descriptors.
        return 0;
    }

    /**
     * Must keep the exact name CREATOR, which Android reads when rebuilding the object.
     */
    public static final Creator<LocationReportRequest> CREATOR = new Creator<LocationReportRequest>() {
        @Override
        public LocationReportRequest createFromParcel(Parcel source) {
            return new LocationReportRequest(source);
        }

        @Override
        public LocationReportRequest[] newArray(int size) {
            return new LocationReportRequest[size];
        }
    };

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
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
}
