/*
 * Holds one user's profile as mostly String fields plus lists of genders, QABean entries and
 * MediaBean media, and most getters return a field as stored. Several getters derive their result
 * instead: getAvatar, getThumb and getVoice filter medias by type codes 1, 2 and 3, and
 * getCertification builds a bean from the first type-4 media. getCity and getCertification write
 * what they derive back into their fields and keep it. getHeader_img_url picks one URL from the
 * avatar string or the type-1 media, getUser_level prefers membership over user_level, and
 * getUpdated_at converts through TimeUtils. Because of that caching, whether a setter runs before
 * or after the first read matters for city and certification.
 */
package co.lorsalin.hookup.entity.response;

import android.text.TextUtils;

import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.TimeUtils;

public class UserInfoResponse {

    /**
     * Every scalar field, even numeric-looking ones such as age, height, distance, x and y, is a
     * String, and this class parses none of them. Callers do the conversion and must handle null
     * or empty values.
     */
    private String address;

    private String age;
    /**
     * This String is read only by getHeader_img_url, where a non-empty value wins over medias.
     * getAvatar returns a List<MediaBean> built from medias, not this field.
     */
    private String avatar;
    private String avatar_id;
    private String slogan_status;
    private String birthday;
    /**
     * getCertification fills this from medias on first use. Once it is non-null, medias is no
     * longer scanned for it.
     */
    private CertificationBean certification;
    private String color;
    private String created_at;
    private String deleted_at;
    private String deleted_comment;
    private String deleted_reason;
    private String device;
    private String distance;
    private String distance_unit;
    private String drinking;
    private String drugs;
    private String education;
    private String enabled_be_liked_notification;
    private String enabled_check;
    private String enabled_im_notification;
    private String enabled_match_notification;
    private String enabled_offline_push;
    private String enabled_show_position;
    private String ethnicity;
    private String expired_at;
    private String free_expired;
    private String geographical_code;
    private String height;
    private String id;
    private String ip;
    private String is_legal;
    private String is_test;
    private String liked;
    private String login_at;
    private String memberShip;
    /**
     * getUser_level reads this first, and setUser_level overwrites it. It is a separate field from
     * memberShip on the line above, which differs only in letter case.
     */
    private String membership;
    private String name;
    private String occupation;
    private String related_device_id;
    private String relationship;
    private String religion;
    private String reported_times;
    private String school;
    private String slogan;
    private String smoking;
    private String somatotype;
    private String status;
    private String std_check;
    private String std_status;
    private String thumb_id;
    private String token;

    private String unliked;
    private String updated_at;
    private String user_level;
    private String voice_id;
    private String x;
    private String y;
    /**
     * getCity may fill this from address when it is null or empty.
     */
    private String city;

    private List<Integer> genders;
    private List<Integer> liked_genders;
    private List<QABean> qa;
    /**
     * The only source for getAvatar, getThumb and getVoice (types 1, 2 and 3), and for
     * getCertification (type 4) while certification is null.
     */
    private List<MediaBean> medias;
    private String thumb;
    private String voice;

    /**
     * A non-empty city set here stops getCity from deriving one from address.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Fills city lazily. When city is null or empty and address splits on commas into exactly
     * three parts, the first part is stored in city and returned; otherwise city comes back
     * unchanged, possibly null or empty. For example, address "a,b,c" gives "a", and later calls
     * return it without splitting again. String.split drops trailing empty parts, so "a,b," yields
     * two parts and leaves city unset. Because this getter writes the field, changing address
     * later does not change a city already derived.
     */
    public String getCity() {
        if (TextUtils.isEmpty(city)){
            if (!TextUtils.isEmpty(address)){
                String[] strings = address.split(",");
                if (strings!=null && strings.length==3)
                {city = strings[0];}
            }
        }
        return city;
    }

    public String getAddress() {
        return address;
    }


    public String getAvatar_id() {
        return avatar_id;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getColor() {
        return color;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getDeleted_comment() {
        return deleted_comment;
    }

    public String getDeleted_reason() {
        return deleted_reason;
    }

    public String getDevice() {
        return device;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistance_unit() {
        return distance_unit;
    }

    public String getDrinking() {
        return drinking;
    }

    public String getDrugs() {
        return drugs;
    }

    public String getEducation() {
        return education;
    }

    public String getEnabled_be_liked_notification() {
        return enabled_be_liked_notification;
    }

    public String getEnabled_check() {
        return enabled_check;
    }

    public String getEnabled_im_notification() {
        return enabled_im_notification;
    }

    public String getEnabled_match_notification() {
        return enabled_match_notification;
    }

    public String getEnabled_offline_push() {
        return enabled_offline_push;
    }

    public String getEnabled_show_position() {
        return enabled_show_position;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public String getFree_expired() {
        return free_expired;
    }

    public List<Integer> getGenders() {
        return genders;
    }

    public String getGeographical_code() {
        return geographical_code;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getIs_legal() {
        return is_legal;
    }

    public String getIs_test() {
        return is_test;
    }

    public String getLiked() {
        return liked;
    }

    public List<Integer> getLiked_genders() {
        return liked_genders;
    }

    public String getLogin_at() {
        return login_at;
    }


    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    public List<QABean> getQa() {
        return qa;
    }

    public String getRelated_device_id() {
        return related_device_id;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getReligion() {
        return religion;
    }

    public String getReported_times() {
        return reported_times;
    }

    public String getSchool() {
        return school;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getSlogan_status() {
        return slogan_status;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getSomatotype() {
        return somatotype;
    }

    public String getStatus() {
        return status;
    }

    public String getStd_check() {
        return std_check;
    }

    public String getStd_status() {
        return std_status;
    }

    public String getThumb_id() {
        return thumb_id;
    }

    public String getToken() {
        return token;
    }

    public String getUnliked() {
        return unliked;
    }

    /**
     * Unlike the other getters, this one returns updated_at passed through
     * TimeUtils.dateStringToTimestamp instead of the stored string, and the conversion runs on
     * every call. What comes back for null or unparsable input is decided by that utility.
     */
    public String getUpdated_at() {
        return TimeUtils.dateStringToTimestamp(updated_at);
    }

    public String getVoice_id() {
        return voice_id;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getAge() {
        return age;
    }

    /**
     * Builds a new list on each call: the non-null type-1 entries of medias, in their original
     * order. It returns null only when medias is null, and an empty list when nothing matches. For
     * example, types [2, 1, null, 1] give a list of the two type-1 beans.
     */
    public List<MediaBean> getAvatar() {
        if (this.medias != null) {
            List<MediaBean> temp = new ArrayList<>();
            for (MediaBean bean : medias) {
                // A null entry is skipped so that getType is never called on null.
                if (bean == null)
                    continue;
                if (bean.getType() == 1) {
                    temp.add(bean);
                }
            }
            return temp;
        }

        return null;
    }

    public void setAvatar(List<MediaBean> avatar) {

    }

    /**
     * Runs only while certification is null and medias is non-null. It copies status, url and id
     * from the first type-4 media into a new CertificationBean and keeps it in the field, so later
     * calls return that same object without scanning. If no type-4 media exists the field stays
     * null and the scan repeats on the next call. A bean set through setCertification is returned
     * as is.
     */
    public CertificationBean getCertification() {
        if (certification == null && medias!=null) {
            for (MediaBean mediaBean : medias) {
                if (mediaBean == null)
                    continue;

                if (mediaBean.getType() == 4) {
                    certification = new CertificationBean();
                    certification.setStatus(mediaBean.getStatus());
                    certification.setUrl(mediaBean.getUrl());
                    certification.setId(mediaBean.getId());
                    // Stops at the first type-4 media, so any later type-4 entries are ignored.
                    break;
                }
            }
        }
        return certification;
    }

    /**
     * Same contract as getAvatar, but for type 2: a fresh list of the non-null type-2 medias,
     * empty if none match and null when medias is null.
     */
    public List<MediaBean> getThumb() {
        if (this.medias != null) {
            List<MediaBean> temp = new ArrayList<>();
            for (MediaBean bean : medias) {
                if (bean == null)
                    continue;
                if (bean.getType() == 2) {
                    temp.add(bean);
                }
            }
            return temp;
        }

        return null;
    }

    public void setThumb(List<MediaBean> thumb) {

    }

    /**
     * 获取头像图片
     */
    public String getHeader_img_url() {
        // Order of precedence: first a non-empty avatar string; then, among the type-1 medias, the
        // first with position 0; then the first type-1 media whatever its position; otherwise
        // null. For example, with avatar empty and type-1 medias at positions [2, 0], the second
        // one's url is returned.
        if (!TextUtils.isEmpty(this.avatar)){
            return this.avatar;
        }
        List<MediaBean> mediaBeanList = getAvatar();
        if (mediaBeanList!=null && mediaBeanList.size()>0){
            for (MediaBean bean:mediaBeanList){
                if (bean!=null && bean.getPosition()==0){//头像
                    return bean.getUrl();
                }
            }
            // Reached only when no type-1 media has position 0, so it falls back to the first
            // type-1 media in medias order.
            MediaBean bean = mediaBeanList.get(0);
            if (bean!=null){
                return bean.getUrl();
            }
        }
        return null;

    }
    /**
     * Returns membership when it is non-empty and falls back to user_level otherwise, so an empty
     * membership makes user_level visible.
     */
    public String getUser_level() {
        if (!TextUtils.isEmpty(membership)){
            return membership;
        }
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
        // Keeps membership in step with user_level. Without this, an earlier non-empty membership
        // would still win over the new value in getUser_level.
        this.membership =user_level;
    }

    /**
     * Same contract as getAvatar, but for type 3: a fresh list of the non-null type-3 medias,
     * empty if none match and null when medias is null.
     */
    public List<MediaBean> getVoice() {
        if (this.medias != null) {
            List<MediaBean> temp = new ArrayList<>();
            for (MediaBean bean : medias) {
                if (bean == null)
                    continue;
                if (bean.getType() == 3) {
                    temp.add(bean);
                }
            }
            return temp;
        }

        return null;

    }

    public void setVoice(List<MediaBean> voice) {

    }

    /**
     * Once getCity has filled city, changing address here does not refresh it, because getCity
     * derives only while city is empty.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar_id(String avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Setting null lets the next getCertification call rebuild the bean from medias.
     */
    public void setCertification(CertificationBean certification) {
        this.certification = certification;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDeleted_comment(String deleted_comment) {
        this.deleted_comment = deleted_comment;
    }

    public void setDeleted_reason(String deleted_reason) {
        this.deleted_reason = deleted_reason;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistance_unit(String distance_unit) {
        this.distance_unit = distance_unit;
    }

    public void setDrinking(String drinking) {
        this.drinking = drinking;
    }

    public void setDrugs(String drugs) {
        this.drugs = drugs;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEnabled_be_liked_notification(String enabled_be_liked_notification) {
        this.enabled_be_liked_notification = enabled_be_liked_notification;
    }

    public void setEnabled_check(String enabled_check) {
        this.enabled_check = enabled_check;
    }

    public void setEnabled_im_notification(String enabled_im_notification) {
        this.enabled_im_notification = enabled_im_notification;
    }

    public void setEnabled_match_notification(String enabled_match_notification) {
        this.enabled_match_notification = enabled_match_notification;
    }

    public void setEnabled_offline_push(String enabled_offline_push) {
        this.enabled_offline_push = enabled_offline_push;
    }

    public void setEnabled_show_position(String enabled_show_position) {
        this.enabled_show_position = enabled_show_position;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public void setFree_expired(String free_expired) {
        this.free_expired = free_expired;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getGenders.
     */
    public void setGenders(List<Integer> genders) {
        this.genders = genders;
    }

    public void setGeographical_code(String geographical_code) {
        this.geographical_code = geographical_code;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIs_legal(String is_legal) {
        this.is_legal = is_legal;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public void setLiked_genders(List<Integer> liked_genders) {
        this.liked_genders = liked_genders;
    }

    public void setLogin_at(String login_at) {
        this.login_at = login_at;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setQa(List<QABean> qa) {
        this.qa = qa;
    }

    public void setRelated_device_id(String related_device_id) {
        this.related_device_id = related_device_id;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setReported_times(String reported_times) {
        this.reported_times = reported_times;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSlogan_status(String slogan_status) {
        this.slogan_status = slogan_status;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setSomatotype(String somatotype) {
        this.somatotype = somatotype;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStd_check(String std_check) {
        this.std_check = std_check;
    }

    public void setStd_status(String std_status) {
        this.std_status = std_status;
    }

    public void setThumb_id(String thumb_id) {
        this.thumb_id = thumb_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnliked(String unliked) {
        this.unliked = unliked;
    }

    /**
     * Stores the argument unconverted. Passing getUpdated_at's result back in therefore stores the
     * converted form, and the next get converts it again.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }



    public void setVoice_id(String voice_id) {
        this.voice_id = voice_id;
    }

    /**
     * x and y are stored as strings with no range or format check, and nothing here ties them to
     * address or distance.
     */
    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
