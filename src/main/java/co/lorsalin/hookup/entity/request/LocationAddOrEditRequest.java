/*
 * Holds one location to save and moves it between components as a Parcel. writeToParcel writes
 * eight fields, and the protected constructor reads them back in the same sequence; CREATOR ties
 * the two together. Callers fill the object with the no-argument constructor and the setters.
 * toString prints every field for logging.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Body of v3/user/position/info/addOrEdit. An empty id adds a location, otherwise the location with
 * that id is edited. Parcelable so FetchService can take it from an Intent.
 */
public class LocationAddOrEditRequest extends BaseRequest implements Parcelable {

    private String id;
    private String address;
    private String city;
    private String country;
    private String countryCode;
    private double lat;
    private double lng;
    /**
     * Kept as an int, and it is 0 until setSelectStatus is called.
     */
    private int selectStatus;

    public LocationAddOrEditRequest() {
    }

    /**
     * Reads five strings, two doubles and one int in exactly the order writeToParcel writes them.
     * Adding a field on one side only shifts every later read; for example, a double would then be
     * read where a string was written.
     */
    protected LocationAddOrEditRequest(Parcel in) {
        this.id = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.countryCode = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.selectStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(this.id);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.countryCode);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeInt(this.selectStatus);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by its exact name when rebuilding the object, so it must stay
     * public and static.
     */
    public static final Creator<LocationAddOrEditRequest> CREATOR = new Creator<LocationAddOrEditRequest>() {
        @Override
        public LocationAddOrEditRequest createFromParcel(Parcel source) {
            return new LocationAddOrEditRequest(source);
        }

        @Override
        public LocationAddOrEditRequest[] newArray(int size) {
            // Returns an array of nulls that the framework fills when it reads a typed array.
            return new LocationAddOrEditRequest[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getSelectStatus() {
        return selectStatus;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    @Override
    public String toString() {
        // Strings are printed quoted and numbers bare, so a null id shows as id='null' rather than
        // as an empty value.
        return "LocationAddOrEditRequest{" +
                "id='" + id + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", selectStatus=" + selectStatus +
                '}';
    }
}
