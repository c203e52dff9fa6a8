/*
 * Version-three registration request body. It holds birthday, deviceId, fcmToken and idToken
 * strings, a single int genders, and a list of liked gender codes. Its toString prints all six
 * fields.
 */
package co.lorsalin.hookup.entity.request;

import java.util.List;

public class RegisterV3Request extends BaseRequest {

    private String birthday;
    private String deviceId;
    private String fcmToken;
    /**
     * A single int, whereas likedGenders is a list. Unset, it is 0.
     */
    private int genders;
    private String idToken;
    private List<Integer> likedGenders;

    public String getBirthday() {
        return birthday;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public int getGenders() {
        return genders;
    }

    public String getIdToken() {
        return idToken;
    }

    public List<Integer> getLikedGenders() {
        return likedGenders;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setGenders(int genders) {
        this.genders = genders;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setLikedGenders(List<Integer> likedGenders) {
        this.likedGenders = likedGenders;
    }

    /**
     * Prints each field in turn. The list uses its own toString, so an ArrayList of 1 and 2 prints
     * as [1, 2], and unset strings print as null.
     */
    @Override
    public String toString() {
        return "RegisterV3Request{" +
                "birthday='" + birthday + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", fcmToken='" + fcmToken + '\'' +
                ", genders=" + genders +
                ", idToken='" + idToken + '\'' +
                ", likedGenders=" + likedGenders +
                '}';
    }
}
