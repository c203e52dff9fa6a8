/*
 * Holds seven int settings, each with a plain getter and setter. There is no validation and no
 * default other than Java's zero for an int field that was never set.
 */
package co.lorsalin.hookup.entity.response;

public class UserConfigResponse {

    /**
     * Every field here is an int, so a value that was never set reads as 0; the class gives no
     * meaning to 0 or to any other value.
     */
    private int autoUpdateAddress;
    private int distanceUnit;
    /**
     * The field is named enableHideProfile while the others use enabled, and each getter and
     * setter follows its own field's name exactly, so renaming a field here renames its accessors
     * too.
     */
    private int enableHideProfile;
    private int enabledBeLikedNotice;
    private int enabledImNotice;
    private int enabledMatchNotice;
    /**
     * distanceUnit and heightUnit are plain ints, and turning them into a unit is left to the code
     * that reads them.
     */
    private int heightUnit;

    public int getAutoUpdateAddress() {
        return autoUpdateAddress;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public int getEnableHideProfile() {
        return enableHideProfile;
    }

    public int getEnabledBeLikedNotice() {
        return enabledBeLikedNotice;
    }

    public int getEnabledImNotice() {
        return enabledImNotice;
    }

    public int getEnabledMatchNotice() {
        return enabledMatchNotice;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public void setAutoUpdateAddress(int autoUpdateAddress) {
        this.autoUpdateAddress = autoUpdateAddress;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setEnableHideProfile(int enableHideProfile) {
        this.enableHideProfile = enableHideProfile;
    }

    public void setEnabledBeLikedNotice(int enabledBeLikedNotice) {
        this.enabledBeLikedNotice = enabledBeLikedNotice;
    }

    public void setEnabledImNotice(int enabledImNotice) {
        this.enabledImNotice = enabledImNotice;
    }

    public void setEnabledMatchNotice(int enabledMatchNotice) {
        this.enabledMatchNotice = enabledMatchNotice;
    }

    public void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }
}
