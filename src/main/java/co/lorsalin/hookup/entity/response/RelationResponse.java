/*
 * Holds one relation entry of a user list: profile strings, media, like and match flags, like
 * times and an offline marker. getAvatar and getVoice rebuild their lists from medias on every
 * call instead of returning stored values. getUpdated_at converts its string through TimeUtils on
 * each read. Everything else is returned as stored, and unlike the card bean, the header and
 * im_name getters have no fallbacks.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtils;

public class RelationResponse {
    private String color;
    private String header_img_url;
    private String header_img_thumb;
    private String distance;
    private String x;
    private String y;
    private String updated_at;
    private String address;
    /**
     * Rebuilt by getVoice from medias on each read; it has no setter.
     */
    private List<MediaBean> voice;
    private String voice_url;
    private List<MediaBean> medias;
    /**
     * Rebuilt by getAvatar in the same way, also without a setter.
     */
    private List<MediaBean> avatar;
    private String user_level;
    private String im_name;
    private String enabled_show_position;
    private String birthday;
    private String unliked;
    /**
     * A single string here, whereas other responses carry genders as a list of integers.
     */
    private String genders;
    private String past_time;
    /**
     * These flags are strings, so any check on them compares text rather than booleans.
     */
    private String isLikedMe;
    private String isMyLikes;
    private String relationship_building_time;
    /**
     * Kept as long values, unlike updated_at, which is a date string converted on read.
     */
    private long likedMeTime;
    private long myLikesTime;
    private String isMatchDlgShow;
    /**
     * Stored as an int and returned unchanged; no range is checked.
     */
    private int offline;

    /**
     * Clears and refills the same list object with every non-null type-1 media entry. A list
     * returned earlier therefore changes on the next call, and null medias gives an empty list.
     */
    public List<MediaBean> getAvatar() {
        if (avatar == null) {
            avatar = new ArrayList<>();
        } else {
            avatar.clear();
        }
        List<MediaBean> beans = getMedias();
        if (beans != null) {
            for (MediaBean bean : beans) {
                if (bean != null && bean.getType() == 1) {
                    avatar.add(bean);
                }
            }
        }
        return avatar;
    }

    /**
     * Same reuse rule as getAvatar, collecting type-3 entries in medias order.
     */
    public List<MediaBean> getVoice() {
        if (voice == null) {
            voice = new ArrayList<>();
        } else {
            voice.clear();
        }
        List<MediaBean> beans = getMedias();
        if (beans != null) {
            for (MediaBean bean : beans) {
                if (bean != null && bean.getType() == 3) {
                    voice.add(bean);
                }
            }
        }
        return voice;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getColor() {
        return color;
    }

    public String getDistance() {
        return distance;
    }

    public String getEnabled_show_position() {
        return enabled_show_position;
    }

    public String getGenders() {
        return genders;
    }
    public String getIm_name() {
        return im_name;
    }
    public String getHeader_img_thumb() {
        return header_img_thumb;
    }
    public String getHeader_img_url() {
        return header_img_url;
    }

    public String getIsLikedMe() {
        return isLikedMe;
    }

    public String getIsMatchDlgShow() {
        return isMatchDlgShow;
    }

    public String getIsMyLikes() {
        return isMyLikes;
    }

    public long getLikedMeTime() {
        return likedMeTime;
    }

    public List<MediaBean> getMedias() {
        return medias;
    }

    public long getMyLikesTime() {
        return myLikesTime;
    }

    public int getOffline() {
        return offline;
    }

    public String getUnliked() {
        return unliked;
    }
    
    /**
     * Converted by TimeUtils.dateStringToTimestamp on every call; setUpdated_at stores the raw
     * string.
     */
    public String getUpdated_at() {
        return TimeUtils.dateStringToTimestamp(updated_at);
    }
    public String getX() {
        return x;
    }
    public String getY() {
        return y;
    }
    public String getPast_time() {
        return past_time;
    }
    public String getRelationship_building_time() {
        return relationship_building_time;
    }

    public String getUser_level() {
        return user_level;
    }

    /**
     * Returned as stored; unlike the voice list it is not built from medias.
     */
    public String getVoice_url() {
        return voice_url;
    }

    public void setColor(String color) {
        this.color = color;
    }
    public void setHeader_img_url(String header_img_url) {
        this.header_img_url = header_img_url;
    }

    /**
     * Changing medias changes what the next getAvatar or getVoice call returns.
     */
    public void setMedias(List<MediaBean> medias) {
        this.medias = medias;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEnabled_show_position(String enabled_show_position) {
        this.enabled_show_position = enabled_show_position;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public void setGenders(String genders) {
        this.genders = genders;
    }

    public void setHeader_img_thumb(String header_img_thumb) {
        this.header_img_thumb = header_img_thumb;
    }

    public void setIsLikedMe(String isLikedMe) {
        this.isLikedMe = isLikedMe;
    }

    public void setIsMatchDlgShow(String isMatchDlgShow) {
        this.isMatchDlgShow = isMatchDlgShow;
    }

    public void setIsMyLikes(String isMyLikes) {
        this.isMyLikes = isMyLikes;
    }

    public void setLikedMeTime(long likedMeTime) {
        this.likedMeTime = likedMeTime;
    }

    public void setMyLikesTime(long myLikesTime) {
        this.myLikesTime = myLikesTime;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIm_name(String im_name) {
        this.im_name = im_name;
    }

    public void setUnliked(String unliked) {
        this.unliked = unliked;
    }

    public void setPast_time(String past_time) {
        this.past_time = past_time;
    }
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public void setRelationship_building_time(String relationship_building_time) {
        this.relationship_building_time = relationship_building_time;
    }
    public void setY(String y) {
        this.y = y;
    }

}
