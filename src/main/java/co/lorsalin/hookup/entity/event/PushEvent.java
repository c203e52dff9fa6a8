/*
 * Gathers nine mutable fields: a PushInfoBean; messageType, imUid, uid, gender, city and avatar
 * strings; and lng and lat as doubles. The only constructor is the implicit no-argument one, so
 * each value is filled through its setter. Until then, objects read null and coordinates read 0.0.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.PushInfoBean;

public class PushEvent {

    private PushInfoBean pushInfoBean;

    private String messageType;

    private String imUid;

    private String uid;

    private String gender;

    private String city;

    private String avatar;

    /**
     * Lng and lat are separate doubles with no range check, so 0.0 can mean either unset or a real
     * coordinate on the equator or prime meridian.
     */
    private double lng;

    private double lat;

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getImUid() {
        return imUid;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMessageType() {
        return messageType;
    }

    public PushInfoBean getPushInfoBean() {
        return pushInfoBean;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImUid(String imUid) {
        this.imUid = imUid;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPushInfoBean(PushInfoBean pushInfoBean) {
        this.pushInfoBean = pushInfoBean;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
