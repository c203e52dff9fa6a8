/*
 * Models a partial profile update as a mutable bean that can also travel between Android
 * components inside a Parcel. Callers set only the fields they want to change, and the rest stay
 * null. writeToParcel and the protected Parcel constructor form a pair: the constructor reads the
 * thirteen fields in exactly the order writeToParcel writes them. CREATOR is the entry point that
 * sends unparcelling to that constructor. The nested GeoBean does the same for a
 * longitude/latitude pair and can also render itself as a "lat=...&lng=..." string.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserInfoPartRequest extends BaseRequest implements Parcelable {

    private String address;
    private MediaBean audio;
    /**
     * The numeric fields are boxed Integer rather than int, so "not set" (null) can be told apart
     * from 0. They go through writeValue/readValue, which carry that null across a Parcel.
     */
    private Integer audioForce;
    private Integer boostMe;
    private String city;
    private GeoBean geo;
    private Integer photosForce;
    private MediaBean verifyImage;
    private List<MediaBean> photos;
    private Integer verifiedStatus;
    private String birthday;
    private Integer genders = null;
    private List<Integer> likedGenders = null;

    public UpdateUserInfoPartRequest() {}

    /**
     * This overload takes a boxed value. A call such as setGenders(null) resolves here, while
     * setGenders(2) with an int literal resolves to the int overload further down, and both end up
     * storing an Integer.
     */
    public void setGenders(Integer genders) {
        this.genders = genders;
    }

    /**
     * The write order is a contract. The Parcel constructor must read the same types in the same
     * order, so adding, removing or reordering a field here needs the matching change there, or
     * every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeParcelable(this.audio, flags);
        dest.writeValue(this.audioForce);
        dest.writeValue(this.boostMe);
        dest.writeString(this.city);
        dest.writeParcelable(this.geo, flags);
        dest.writeValue(this.photosForce);
        dest.writeParcelable(this.verifyImage, flags);
        // writeTypedList writes each MediaBean's own parcel data without a class name, which is
        // why the reader must supply MediaBean.CREATOR to rebuild the elements.
        dest.writeTypedList(this.photos);
        dest.writeValue(this.verifiedStatus);
        dest.writeString(this.birthday);
        dest.writeValue(this.genders);
        dest.writeList(this.likedGenders);
    }

    /**
     * Mirrors writeToParcel step for step. The class loaders passed in tell readParcelable and
     * readValue where to find the classes named in the stream.
     */
    protected UpdateUserInfoPartRequest(Parcel in) {
        this.address = in.readString();
        this.audio = in.readParcelable(MediaBean.class.getClassLoader());
        this.audioForce = (Integer) in.readValue(Integer.class.getClassLoader());
        this.boostMe = (Integer) in.readValue(Integer.class.getClassLoader());
        this.city = in.readString();
        this.geo = in.readParcelable(GeoBean.class.getClassLoader());
        this.photosForce = (Integer) in.readValue(Integer.class.getClassLoader());
        this.verifyImage = in.readParcelable(MediaBean.class.getClassLoader());
        this.photos = in.createTypedArrayList(MediaBean.CREATOR);
        this.verifiedStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.birthday = in.readString();
        this.genders = (Integer) in.readValue(Integer.class.getClassLoader());
        // A fresh list is allocated before readList fills it, so after unparcelling likedGenders
        // is a non-null ArrayList even when it has zero elements.
        this.likedGenders = new ArrayList<Integer>();
        in.readList(this.likedGenders, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling. createFromParcel hands
     * the Parcel to the protected constructor, and newArray only allocates an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<UpdateUserInfoPartRequest> CREATOR = new Parcelable
            .Creator<UpdateUserInfoPartRequest>() {
        @Override
        public UpdateUserInfoPartRequest createFromParcel(Parcel source) {
            return new UpdateUserInfoPartRequest(source);
        }

        @Override
        public UpdateUserInfoPartRequest[] newArray(int size) {
            return new UpdateUserInfoPartRequest[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public MediaBean getAudio() {
        return audio;
    }

    public Integer getAudioForce() {
        return audioForce;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getBoostMe() {
        return boostMe;
    }

    public String getCity() {
        return city;
    }

    public Integer getGenders() {
        return genders;
    }

    public GeoBean getGeo() {
        return geo;
    }

    public List<Integer> getLikedGenders() {
        return likedGenders;
    }

    public List<MediaBean> getPhotos() {
        return photos;
    }

    public Integer getPhotosForce() {
        return photosForce;
    }

    public Integer getVerifiedStatus() {
        return verifiedStatus;
    }

    public MediaBean getVerifyImage() {
        return verifyImage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAudio(MediaBean audio) {
        this.audio = audio;
    }

    public void setAudioForce(Integer audioForce) {
        this.audioForce = audioForce;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBoostMe(Integer boostMe) {
        this.boostMe = boostMe;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Primitive overload: the int is autoboxed into the Integer field, so getGenders returns the
     * same value whichever overload set it.
     */
    public void setGenders(int genders) {
        this.genders = genders;
    }

    public void setGeo(GeoBean geo) {
        this.geo = geo;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * request.
     */
    public void setLikedGenders(List<Integer> likedGenders) {
        this.likedGenders = likedGenders;
    }

    public void setPhotos(List<MediaBean> photos) {
        this.photos = photos;
    }

    public void setPhotosForce(Integer photosForce) {
        this.photosForce = photosForce;
    }

    public void setVerifiedStatus(Integer verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public void setVerifyImage(MediaBean verifyImage) {
        this.verifyImage = verifyImage;
    }

    /**
     * Longitude/latitude pair kept as primitive doubles, so a GeoBean that was never set holds 0.0
     * for both.
     */
    public static class GeoBean implements Parcelable {

        private double lng;
        private double lat;



        public GeoBean() {}

        /**
         * Builds a query-string style pair with lat first; for example, lat 31.2 and lng 121.5
         * give "lat=31.2&lng=121.5".
         */
        @Override
        public String toString() {
            StringBuffer result = new StringBuffer();
            result.append("lat=" + lat);
            result.append("&");
            result.append("lng=" + lng);

            return result.toString();
        }

        /**
         * The Parcel order is lng then lat, the reverse of toString. The Parcel constructor below
         * reads in this same lng-then-lat order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.lng);
            dest.writeDouble(this.lat);
        }

        protected GeoBean(Parcel in) {
            this.lng = in.readDouble();
            this.lat = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<GeoBean> CREATOR = new Parcelable.Creator<GeoBean>() {
            @Override
            public GeoBean createFromParcel(Parcel source) {
                return new GeoBean(source);
            }

            @Override
            public GeoBean[] newArray(int size) {
                return new GeoBean[size];
            }
        };

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

}
