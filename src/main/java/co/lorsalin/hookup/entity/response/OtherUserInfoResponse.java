/*
 * Holds another user's profile from a response. The avatar and voice lists are not stored on their
 * own. Each call to getAvatar or getVoice clears that field's list and refills it from medias.
 * getCertification builds a CertificationBean from medias on first use and caches it. The date
 * getters convert their stored strings through TimeUtils on every read, so the setters always take
 * raw strings. Fields are declared in two places in the class, which has no effect on behaviour.
 */
package co.lorsalin.hookup.entity.response;

import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtils;

public class OtherUserInfoResponse {
    private String im_name;
    private String name;
    /**
     * Rebuilt from medias by getAvatar and has no setter; whatever it held is cleared on the next
     * read.
     */
    private List<MediaBean> avatar;
    private String color;
    private String header_img_url;
    private String header_img_thumb;
    private String distance;
    private String x;
    private String y;
    private String updated_at;
    private String address;
    /**
     * Same rebuild-on-read rule as avatar, filled by getVoice.
     */
    private List<MediaBean> voice;
    /**
     * Returned unchanged by getVoice_url and never derived from medias here.
     */
    private String voice_url;
    private List<MediaBean> medias;
    private String user_level;
    private CertificationBean certification;

    /**
     * Reuses one list object across calls: it is cleared, then filled in order with every non-null
     * type-1 entry of medias. A list returned earlier therefore changes when this runs again, and
     * it becomes empty if medias is null. Copy it before holding it across calls.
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
     * Builds a CertificationBean from the first non-null type-4 media entry and caches it. Once
     * non-null it is returned as is, even if medias changes later.
     */
    public CertificationBean getCertification() {
        if (certification == null && medias != null) {
            for (MediaBean bean : medias) {
                if (bean != null && bean.getType() == 4) {
                    certification = new CertificationBean();
                    certification.setStatus(bean.getStatus());
                    certification.setUrl(bean.getUrl());
                    certification.setId(bean.getId());
                    break;
                }
            }
        }
        return certification;
    }

    /**
     * Same reuse rule as getAvatar, collecting type-3 entries; for example, medias with types 1,
     * 3, 3 yields a two-entry list.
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

    public String getColor() {
        return color;
    }

    public String getDistance() {
        return distance;
    }

    public String getEnabled_show_position() {
        return enabled_show_position;
    }

    public List<Integer> getGenders() {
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
    /**
     * Each time getter converts its raw string with TimeUtils.dateStringToTimestamp on every call;
     * the matching setters store the unconverted value.
     */
    public String getLiked_at() {
        return TimeUtils.dateStringToTimestamp(liked_at);
    }
    public String getBe_liked_at() {
        return TimeUtils.dateStringToTimestamp(be_liked_at);
    }

    public String getMatched_at() {
        return TimeUtils.dateStringToTimestamp(matched_at);
    }

    public String getResponsed_at() {
        return TimeUtils.dateStringToTimestamp(responsed_at);
    }
    public String getUpdated_at() {
        return TimeUtils.dateStringToTimestamp(updated_at);
    }
    public List<Integer> getLiked_genders() {
        return liked_genders;
    }
    public String getName() {
        return name;
    }
    public String getSlogan() {
        return slogan;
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

    public String getStart_time() {
        return TimeUtils.dateStringToTimestamp(start_time);
    }

    private List<Integer> genders;
    private String enabled_show_position;
    private String liked_at;
    private String be_liked_at;
    private String responsed_at;
    private String matched_at;
    private List<Integer> liked_genders;
    private String slogan;
    private String past_time;
    private String start_time;

    public String getUser_level() {
        return user_level;
    }

    /**
     * Returns the stored list itself; getAvatar and getVoice read medias through this method.
     */
    public List<MediaBean> getMedias() {
        return medias;
    }

    public void setColor(String color) {
        this.color = color;
    }
    public void setHeader_img_url(String header_img_url) {
        this.header_img_url = header_img_url;
    }
    public void setLiked_at(String liked_at) {
        this.liked_at = liked_at;
    }
    public void setBe_liked_at(String be_liked_at) {
        this.be_liked_at = be_liked_at;
    }
    public void setResponsed_at(String responsed_at) {
        this.responsed_at = responsed_at;
    }
    public void setMatched_at(String matched_at) {
        this.matched_at = matched_at;
    }

    public void setCertification(CertificationBean certification) {
        this.certification = certification;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
    public String getVoice_url() {
        return voice_url;
    }
    public void setIm_name(String im_name) {
        this.im_name = im_name;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }
    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
    public void setPast_time(String past_time) {
        this.past_time = past_time;
    }

    /**
     * Replacing medias changes what the next getAvatar or getVoice returns, but not a
     * certification already cached.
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

    public void setGenders(List<Integer> genders) {
        this.genders = genders;
    }

    public void setHeader_img_thumb(String header_img_thumb) {
        this.header_img_thumb = header_img_thumb;
    }

    public void setLiked_genders(List<Integer> liked_genders) {
        this.liked_genders = liked_genders;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
