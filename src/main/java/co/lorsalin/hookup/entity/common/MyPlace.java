/*
 * Carries a place's coordinates and names between screens through a Parcel. writeToParcel flattens
 * the five fields, and CREATOR rebuilds them through the protected constructor, which reads them
 * back in the same sequence. Code that builds a place uses the no-argument constructor and the
 * setters.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place handed between the location screens in an Intent.
 */
public class MyPlace implements Parcelable {
    private double lat;
    private double lng;
    private String city;
    private String address;
    private String country;

    public MyPlace() {
    }

    /**
     * Reads two doubles and then three strings. If this order and writeToParcel's drift apart, the
     * values land in the wrong fields. A string written as null comes back as null.
     */
    protected MyPlace(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.city = in.readString();
        this.address = in.readString();
        this.country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.city);
        dest.writeString(this.address);
        dest.writeString(this.country);
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the flattened fields.
        return 0;
    }

    /**
     * Android finds this field by its exact name when unmarshalling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<MyPlace> CREATOR = new Creator<MyPlace>() {
        @Override
        public MyPlace createFromParcel(Parcel source) {
            return new MyPlace(source);
        }

        @Override
        public MyPlace[] newArray(int size) {
            return new MyPlace[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
