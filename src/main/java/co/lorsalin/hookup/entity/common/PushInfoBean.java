/*
 * Carries the fields of one push payload, which are a message type, user ids, an avatar, a gender,
 * a city, coordinates and a relation timestamp. It is parsed from a JSON string with Gson, and
 * toString renders it as one line.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.app.AppCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class PushInfoBean {
    private String avatar;
    private String city;
    /**
     * Gson matches JSON keys to field names, so this field is filled from the key "cUid", and its
     * accessors are getcUid and setcUid.
     */
    private String cUid;
    private String gender;
    private String imUid;
    /**
     * The coordinates stay 0.0 and relationCreatedAt stays 0 when their keys are absent, so a real
     * 0 cannot be told apart from a missing value.
     */
    private double lat;
    private double lng;
    private String messageType;
    private long relationCreatedAt;
    private String uid;

    /**
     * Returns null when AppCache.isEmptyOrNull holds for the input or when the JSON is malformed,
     * printing the trace. The TypeToken here resolves to plain PushInfoBean.
     */
    public static PushInfoBean createPushInfoBean(String str) {
        if (AppCache.isEmptyOrNull(str)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return (PushInfoBean) gson.fromJson(str, new TypeToken<PushInfoBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCity() {
        return this.city;
    }

    public String getGender() {
        return this.gender;
    }

    public String getImUid() {
        return this.imUid;
    }

    public double getLat() {
        return this.lat;
    }

    public double getLng() {
        return this.lng;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public long getRelationCreatedAt() {
        return this.relationCreatedAt;
    }

    public String getUid() {
        return this.uid;
    }

    public String getcUid() {
        return this.cUid;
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

    public void setRelationCreatedAt(long relationCreatedAt) {
        this.relationCreatedAt = relationCreatedAt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setcUid(String cUid) {
        this.cUid = cUid;
    }

    @Override
    public String toString() {
        // Lists every field. String values are wrapped in single quotes and a null one prints as
        // null, while numbers appear bare, as in lat=0.0.
        return "PushInfoBean{messageType='" + this.messageType + '\'' + ", uid='" + this.uid + '\'' + ", cUid='" + this.cUid + '\'' + ", avatar='" + this.avatar + '\'' + ", imUid='" + this.imUid + '\'' + ", gender='" + this.gender + '\'' + ", city='" + this.city + '\'' + ", lat=" + this.lat + ", lng=" + this.lng + ", relationCreatedAt=" + this.relationCreatedAt + '}';
    }
}
