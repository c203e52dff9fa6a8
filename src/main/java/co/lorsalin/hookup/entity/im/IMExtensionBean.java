/*
 * Turns the loosely typed extension map of a chat contact into a typed bean and carries that bean
 * between Android components as a Parcelable. Two static getExtension overloads read the same keys
 * with the same defaults. One reads a RecentContact's extension map and the other a bare map, and
 * both return null when the source is null or a value has the wrong type. getDistance later
 * measures from the stored x and y to the location cached in AppCache and memoizes the result in
 * distance. writeToParcel and the Parcel constructor carry distance along with every other field
 * in one fixed order.
 */
package co.lorsalin.hookup.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import co.lorsalin.hookup.app.AppCache;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

import app.util.DistanceCalculator;

public class IMExtensionBean implements Parcelable {
    /**
     * Required by Parcelable: createFromParcel delegates to the protected Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<IMExtensionBean> CREATOR = new Creator<IMExtensionBean>() {
        public IMExtensionBean createFromParcel(Parcel in) {
            return new IMExtensionBean(in);
        }

        public IMExtensionBean[] newArray(int size) {
            return new IMExtensionBean[size];
        }
    };
    /**
     * Filled from the extension key start_time, not from a key named chatTime; it is 0 when that
     * key is absent or not a parsable long.
     */
    private long chatTime;
    private String content;
    private String gender;
    private String headerImg;
    private String im_name;
    private String lastIsNotSuperFlipMsg;
    /**
     * Parsed from a String value under the key score; 0.0f when the key is absent or the value is
     * unparsable.
     */
    private float score;
    /**
     * Filled from need_show_countdown and defaults to 1 when that key is missing, while a bean
     * made by the no-argument constructor starts at 0.
     */
    private int showCountdown;
    private String snapchat;
    private String snapchat_dur;
    private String snapchat_read_count;
    private String superFlip;
    private String user_level;
    /**
     * Read from the key unmatched as an Integer; 0 when the key is absent.
     */
    private int unmatched;
    /**
     * x and y stay Strings exactly as read from the map, "" when missing, and getDistance hands
     * them unparsed to DistanceCalculator.
     */
    private String x;
    private String y;
    /**
     * Memoized result of getDistance. Neither getExtension sets it, so it starts at 0.0 and is
     * computed on the first call; any value of zero or less counts as not yet computed.
     */
    private double distance;

    /**
     * Leaves every String null and every number 0; the factories below fill every field except
     * distance.
     */
    public IMExtensionBean() {
    }

    /**
     * Returns null when the contact or its extension map is null, or when any read throws. A
     * missing String key becomes "". A present value is cast to String, so a value of another type
     * throws ClassCastException, and the outer catch turns that into a null return rather than a
     * partial bean.
     */
    public static IMExtensionBean getExtension(RecentContact recentContact) {
        String x;
        String y;
        String gender;
        String headerImg;
        String im_name;
        String snapchat;
        String snapchat_dur;
        String snapchat_read_count;
        String content;
        String user_level;
        String superFlip;
        String lastIsNotSuperFlipMsg;
        float score;
        long start_time;
        int need_show_countdown;
        int unmatched;
        if (recentContact != null) {
            try {
                Map<String, Object> extension = recentContact.getExtension();
                if (extension != null) {
                    // An absent key and a key mapped to null both give "", because get returns
                    // null in both cases.
                    x = extension.get("x") != null ? (String) extension.get("x") : "";
                    y = extension.get("y") != null ? (String) extension.get("y") : "";
                    gender = extension.get("gender") != null ? (String) extension.get("gender") : "";
                    headerImg = extension.get("headerImg") != null ? (String) extension.get("headerImg") : "";
                    im_name = extension.get("im_name") != null ? (String) extension.get("im_name") : "";
                    snapchat = extension.get("snapchat") != null ? (String) extension.get("snapchat") : "";
                    snapchat_dur = extension.get("snapchat_dur") != null ? (String) extension.get("snapchat_dur") : "";
                    snapchat_read_count = extension.get("snapchat_read_count") != null ? (String) extension.get("snapchat_read_count") : "";
                    content = extension.get("content") != null ? (String) extension.get("content") : "";
                    user_level = extension.get("user_level") != null ? (String) extension.get("user_level") : "";
                    superFlip = extension.get("superFlip") != null ? (String) extension.get("superFlip") : "";
                    lastIsNotSuperFlipMsg = extension.get("lastIsNotSuperFlipMsg") != null ? (String) extension.get("lastIsNotSuperFlipMsg") : "";

                    // For example, "4.5" gives 4.5f, while "high" throws NumberFormatException,
                    // which is logged and gives 0.0f without dropping the other fields.
                    if (extension.get("score") != null) {
                        try {
                            score = Float.parseFloat((String) extension.get("score"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            score = 0.0F;
                        }
                    } else {
                        score = 0.0F;
                    }
                    // Parsed as a decimal long, so "120" gives 120L; an unparsable value falls
                    // back to 0 here, as with score.
                    if (extension.get("start_time") != null) {
                        try {
                            start_time = Long.parseLong((String) extension.get("start_time"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            start_time = 0;
                        }
                    } else {
                        start_time = 0;
                    }
                    // The value must be stored as an Integer. A String value fails the cast and
                    // the whole call returns null, and a missing key means 1.
                    if (extension.get("need_show_countdown") != null) {
                        need_show_countdown = ((Integer) extension.get("need_show_countdown"));
                    } else {
                        need_show_countdown = 1;
                    }
                    // Follows the same Integer rule as need_show_countdown, but a missing key
                    // means 0.
                    if (extension.get("unmatched") != null) {
                        unmatched = ((Integer) extension.get("unmatched")).intValue();
                    } else {
                        unmatched = 0;
                    }

                    // distance is left unset so that getDistance computes it lazily, against the
                    // location cached at the time of that call.
                    IMExtensionBean imExtensionBean = new IMExtensionBean();
                    imExtensionBean.setIm_name(im_name);
                    imExtensionBean.setX(x);
                    imExtensionBean.setY(y);
                    imExtensionBean.setGender(gender);
                    imExtensionBean.setHeaderImg(headerImg);
                    imExtensionBean.setSnapchat(snapchat);
                    imExtensionBean.setSnapchat_dur(snapchat_dur);
                    imExtensionBean.setSnapchat_read_count(snapchat_read_count);
                    imExtensionBean.setContent(content);
                    imExtensionBean.setUser_level(user_level);
                    imExtensionBean.setChatTime(start_time);
                    imExtensionBean.setScore(score);
                    imExtensionBean.setSuperFlip(superFlip);
                    imExtensionBean.setLastIsNotSuperFlipMsg(lastIsNotSuperFlipMsg);
                    imExtensionBean.setShowCountdown(need_show_countdown);
                    imExtensionBean.setUnmatched(unmatched);

                    return imExtensionBean;
                }
                // Reached when the contact exists but carries no extension map.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Computes the distance once and caches it. It reads the latitude and longitude doubles from
     * AppCache and turns each into its decimal String form by appending it to an empty
     * StringBuilder, so 31.25 becomes "31.25". It then passes x, y and those two strings to
     * DistanceCalculator.haversineDistance. A stored result of 0 or below counts as missing, so a
     * zero distance is recomputed on every call. Once a positive value is cached, later changes to
     * the AppCache location are ignored until setDistance resets it.
     */
    public double getDistance() {
        if (this.distance <= 0.0d) {
            double locationLatD = AppCache.getLocationLatD();
            double locationLngD = AppCache.getLocationLngD();
            String str = this.x;
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(locationLatD);
            String latText = sb.toString();
            StringBuilder lngBuilder = new StringBuilder();
            lngBuilder.append("");
            lngBuilder.append(locationLngD);
            this.distance = DistanceCalculator.haversineDistance(str, this.y, latText, lngBuilder.toString());
        }
        return this.distance;
    }

    /**
     * No file descriptors are written into the Parcel, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

    public long getChatTime() {
        return this.chatTime;
    }

    public String getContent() {
        return this.content;
    }

    public String getGender() {
        return this.gender;
    }

    public String getHeaderImg() {
        return this.headerImg;
    }

    public String getIm_name() {
        return this.im_name;
    }

    public String getLastIsNotSuperFlipMsg() {
        return this.lastIsNotSuperFlipMsg;
    }

    public float getScore() {
        return this.score;
    }

    public int getShowCountdown() {
        return this.showCountdown;
    }

    public String getSnapchat() {
        return this.snapchat;
    }

    public String getSnapchat_dur() {
        return this.snapchat_dur;
    }

    public String getSnapchat_read_count() {
        return this.snapchat_read_count;
    }

    public String getSuperFlip() {
        return this.superFlip;
    }

    public int getUnmatched() {
        return this.unmatched;
    }

    public String getUser_level() {
        return this.user_level;
    }

    public String getX() {
        return this.x;
    }

    public String getY() {
        return this.y;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Setting 0 or a negative value makes the next getDistance recompute; a positive value is
     * returned as is.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setIm_name(String im_name) {
        this.im_name = im_name;
    }

    public void setLastIsNotSuperFlipMsg(String lastIsNotSuperFlipMsg) {
        this.lastIsNotSuperFlipMsg = lastIsNotSuperFlipMsg;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setShowCountdown(int showCountdown) {
        this.showCountdown = showCountdown;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public void setSnapchat_dur(String snapchat_dur) {
        this.snapchat_dur = snapchat_dur;
    }

    public void setSnapchat_read_count(String snapchat_read_count) {
        this.snapchat_read_count = snapchat_read_count;
    }

    public void setSuperFlip(String superFlip) {
        this.superFlip = superFlip;
    }

    public void setUnmatched(int unmatched) {
        this.unmatched = unmatched;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    /**
     * Writes all seventeen fields in an order that the Parcel constructor must read back exactly.
     * Parcel values carry no names, so adding, removing or moving a write without the same change
     * there shifts every later field. The cached distance is written too, so the receiver keeps it
     * without recomputing.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.headerImg);
        parcel.writeString(this.gender);
        parcel.writeString(this.x);
        parcel.writeString(this.y);
        parcel.writeString(this.im_name);
        parcel.writeString(this.snapchat);
        parcel.writeString(this.snapchat_dur);
        parcel.writeString(this.snapchat_read_count);
        parcel.writeString(this.content);
        parcel.writeString(this.superFlip);
        parcel.writeString(this.lastIsNotSuperFlipMsg);
        parcel.writeFloat(this.score);
        parcel.writeString(this.user_level);
        parcel.writeLong(this.chatTime);
        parcel.writeInt(this.showCountdown);
        parcel.writeDouble(this.distance);
        parcel.writeInt(this.unmatched);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, from headerImg first to unmatched
     * last; it is reached through CREATOR.createFromParcel.
     */
    protected IMExtensionBean(Parcel in) {
        this.headerImg = in.readString();
        this.gender = in.readString();
        this.x = in.readString();
        this.y = in.readString();
        this.im_name = in.readString();
        this.snapchat = in.readString();
        this.snapchat_dur = in.readString();
        this.snapchat_read_count = in.readString();
        this.content = in.readString();
        this.superFlip = in.readString();
        this.lastIsNotSuperFlipMsg = in.readString();
        this.score = in.readFloat();
        this.user_level = in.readString();
        this.chatTime = in.readLong();
        this.showCountdown = in.readInt();
        this.distance = in.readDouble();
        this.unmatched = in.readInt();
    }

    /**
     * Applies the same keys, types and defaults as the RecentContact overload, but to a bare map.
     * A null map returns null. An empty map gives a bean with every String "", score 0.0f,
     * chatTime 0, showCountdown 1 and unmatched 0. A non-String value under a String or numeric
     * key, or a non-Integer countdown or unmatched value, throws inside the try and the method
     * returns null.
     */
    public static IMExtensionBean getExtension(Map<String, Object> map) {
        String superFlip;
        float score;
        long startTime;
        int showCountdown;
        int unmatched;
        if (map != null) {
            try {
                String x = "";
                if (map.get("x") != null) {
                    x = (String) map.get("x");
                }
                String y = "";
                if (map.get("y") != null) {
                    y = (String) map.get("y");
                }
                String gender = "";
                if (map.get("gender") != null) {
                    gender = (String) map.get("gender");
                }
                String headerImg = "";
                if (map.get("headerImg") != null) {
                    headerImg = (String) map.get("headerImg");
                }
                String imName = "";
                if (map.get("im_name") != null) {
                    imName = (String) map.get("im_name");
                }
                String snapchat = "";
                if (map.get("snapchat") != null) {
                    snapchat = (String) map.get("snapchat");
                }
                String snapchatDur = "";
                if (map.get("snapchat_dur") != null) {
                    snapchatDur = (String) map.get("snapchat_dur");
                }
                String snapchatReadCount = "";
                if (map.get("snapchat_read_count") != null) {
                    snapchatReadCount = (String) map.get("snapchat_read_count");
                }
                String content = "";
                if (map.get("content") != null) {
                    content = (String) map.get("content");
                }
                String userLevel = "";
                if (map.get("user_level") != null) {
                    userLevel = (String) map.get("user_level");
                }
                if (map.get("superFlip") != null) {
                    superFlip = (String) map.get("superFlip");
                } else {
                    superFlip = "";
                }
                String lastIsNotSuperFlipMsg = map.get("lastIsNotSuperFlipMsg") != null ? (String) map.get("lastIsNotSuperFlipMsg") : "";
                // Parse failures are caught here, so a bad score such as "n/a" only zeroes score
                // and the bean is still built.
                if (map.get("score") != null) {
                    try {
                        score = Float.parseFloat((String) map.get("score"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        score = 0.0f;
                    }
                } else {
                    score = 0.0f;
                }
                if (map.get("start_time") != null) {
                    try {
                        startTime = Long.parseLong((String) map.get("start_time"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        startTime = 0;
                    }
                } else {
                    startTime = 0;
                }
                // Cast to Integer, so a value stored as a String or a Long fails the cast and the
                // method returns null.
                if (map.get("need_show_countdown") != null) {
                    showCountdown = ((Integer) map.get("need_show_countdown")).intValue();
                } else {
                    showCountdown = 1;
                }

                if (map.get("unmatched") != null) {
                    unmatched = ((Integer) map.get("unmatched")).intValue();
                } else {
                    unmatched = 0;
                }

                IMExtensionBean iMExtensionBean = new IMExtensionBean();
                iMExtensionBean.setIm_name(imName);
                iMExtensionBean.setX(x);
                iMExtensionBean.setY(y);
                iMExtensionBean.setGender(gender);
                iMExtensionBean.setHeaderImg(headerImg);
                iMExtensionBean.setSnapchat(snapchat);
                iMExtensionBean.setSnapchat_dur(snapchatDur);
                iMExtensionBean.setSnapchat_read_count(snapchatReadCount);
                iMExtensionBean.setContent(content);
                iMExtensionBean.setUser_level(userLevel);
                iMExtensionBean.setChatTime(startTime);
                iMExtensionBean.setScore(score);
                iMExtensionBean.setLastIsNotSuperFlipMsg(lastIsNotSuperFlipMsg);
                iMExtensionBean.setSuperFlip(superFlip);
                iMExtensionBean.setShowCountdown(showCountdown);
                iMExtensionBean.setUnmatched(unmatched);
                return iMExtensionBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
