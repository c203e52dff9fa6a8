/*
 * Request body for seven user settings: hide profile, three notice switches, auto address update,
 * distance unit and height unit. It is Parcelable. Each setting is a boxed Integer, so a setting
 * that was never assigned stays null and stays apart from 0, and the Parcel code keeps that null
 * across a round trip. writeToParcel and the Parcel constructor must list the seven fields in the
 * same order.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyUserConfigRequest extends BaseRequest implements Parcelable {

    /**
     * Boxed Integer rather than int, so the value can be null. The same holds for every setting
     * below.
     */
    private Integer enableHideProfile;
    private Integer enabledBeLikedNotice;
    private Integer enabledImNotice;
    private Integer enabledMatchNotice;
    private Integer autoUpdateAddress;
    private Integer distanceUnit;
    private Integer heightUnit;

    /**
     * Leaves all seven settings null.
     */
    public ModifyUserConfigRequest() {}

    /**
     * writeValue is used instead of writeInt because it accepts null and writes a type tag with
     * the value. writeInt would have to unbox a null Integer and throw a NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.enableHideProfile);
        dest.writeValue(this.enabledBeLikedNotice);
        dest.writeValue(this.enabledImNotice);
        dest.writeValue(this.enabledMatchNotice);
        dest.writeValue(this.autoUpdateAddress);
        dest.writeValue(this.distanceUnit);
        dest.writeValue(this.heightUnit);
    }

    /**
     * Reads the seven values in the exact order writeToParcel wrote them. readValue returns
     * Object, hence each cast, and it gives back null wherever null was written. A new setting
     * must sit at the same position here and in writeToParcel.
     */
    protected ModifyUserConfigRequest(Parcel in) {
        this.enableHideProfile = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enabledBeLikedNotice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enabledImNotice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enabledMatchNotice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.autoUpdateAddress = (Integer) in.readValue(Integer.class.getClassLoader());
        this.distanceUnit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.heightUnit = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Framework hook that rebuilds instances from a Parcel through the protected constructor, and
     * allocates typed arrays.
     */
    public static final Creator<ModifyUserConfigRequest> CREATOR = new Creator<ModifyUserConfigRequest>() {
        @Override
        public ModifyUserConfigRequest createFromParcel(Parcel source) {
            return new ModifyUserConfigRequest(source);
        }

        @Override
        public ModifyUserConfigRequest[] newArray(int size) {
            return new ModifyUserConfigRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAutoUpdateAddress() {
        return autoUpdateAddress;
    }

    public Integer getDistanceUnit() {
        return distanceUnit;
    }

    public Integer getEnableHideProfile() {
        return enableHideProfile;
    }

    public Integer getEnabledBeLikedNotice() {
        return enabledBeLikedNotice;
    }

    public Integer getEnabledImNotice() {
        return enabledImNotice;
    }

    public Integer getEnabledMatchNotice() {
        return enabledMatchNotice;
    }

    public Integer getHeightUnit() {
        return heightUnit;
    }

    public void setAutoUpdateAddress(Integer autoUpdateAddress) {
        this.autoUpdateAddress = autoUpdateAddress;
    }

    public void setDistanceUnit(Integer distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setEnableHideProfile(Integer enableHideProfile) {
        this.enableHideProfile = enableHideProfile;
    }

    public void setEnabledBeLikedNotice(Integer enabledBeLikedNotice) {
        this.enabledBeLikedNotice = enabledBeLikedNotice;
    }

    public void setEnabledImNotice(Integer enabledImNotice) {
        this.enabledImNotice = enabledImNotice;
    }

    public void setEnabledMatchNotice(Integer enabledMatchNotice) {
        this.enabledMatchNotice = enabledMatchNotice;
    }

    public void setHeightUnit(Integer heightUnit) {
        this.heightUnit = heightUnit;
    }
}
