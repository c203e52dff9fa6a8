/*
 * Stores five integer privacy setting codes and lets them travel between Android components as a
 * Parcelable. The codes are only stored and copied here, never checked against a set of allowed
 * values.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPrivacyConfigBean implements Parcelable {
    private int ageCode;
    private int onlineStatusCode;
    private int profileCode;
    private int sensitiveContentCode;
    private int distanceCode;

    /**
     * All five codes start at 0.
     */
    public UserPrivacyConfigBean() {
    }

    /**
     * Reads ageCode, onlineStatusCode, profileCode, sensitiveContentCode, distanceCode; this order
     * must match writeToParcel, not the alphabetical order of the getters.
     */
    protected UserPrivacyConfigBean(Parcel in) {
        ageCode = in.readInt();
        onlineStatusCode = in.readInt();
        profileCode = in.readInt();
        sensitiveContentCode = in.readInt();
        distanceCode = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild the bean from a Parcel and to make arrays of
     * it.
     */
    public static final Creator<UserPrivacyConfigBean> CREATOR = new Creator<UserPrivacyConfigBean>() {
        @Override
        public UserPrivacyConfigBean createFromParcel(Parcel in) {
            return new UserPrivacyConfigBean(in);
        }

        @Override
        public UserPrivacyConfigBean[] newArray(int size) {
            return new UserPrivacyConfigBean[size];
        }
    };

    /**
     * Getters and setters are listed alphabetically, which differs from the parcel order above.
     */
    public int getAgeCode() {
        return ageCode;
    }

    public int getDistanceCode() {
        return distanceCode;
    }

    public int getOnlineStatusCode() {
        return onlineStatusCode;
    }

    public int getProfileCode() {
        return profileCode;
    }

    public int getSensitiveContentCode() {
        return sensitiveContentCode;
    }

    public void setAgeCode(int ageCode) {
        this.ageCode = ageCode;
    }

    public void setDistanceCode(int distanceCode) {
        this.distanceCode = distanceCode;
    }

    public void setOnlineStatusCode(int onlineStatusCode) {
        this.onlineStatusCode = onlineStatusCode;
    }

    public void setProfileCode(int profileCode) {
        this.profileCode = profileCode;
    }

    public void setSensitiveContentCode(int sensitiveContentCode) {
        this.sensitiveContentCode = sensitiveContentCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be appended here and read at the same position in the Parcel
        // constructor, or the values read back shift into the wrong fields.
        dest.writeInt(this.ageCode);
        dest.writeInt(this.onlineStatusCode);
        dest.writeInt(this.profileCode);
        dest.writeInt(this.sensitiveContentCode);
        dest.writeInt(this.distanceCode);
    }
}
