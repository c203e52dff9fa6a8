/*
 * Groups a profile update into two optional parts, a SettingBean and an AssistedBean. Each part is
 * a mutable bean of String fields plus one list, and all three classes can be moved between
 * Android components in a Parcel. Flattening runs top down: UpdateUserInfoRequest writes setting
 * then assisted through writeParcelable, which calls each nested bean's own writeToParcel.
 * Rebuilding runs the same path through the static CREATOR fields and the protected Parcel
 * constructors, and each constructor must read exactly the types and order its writeToParcel
 * wrote. Setters store references as given, so the lists inside stay shared with the caller.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import co.lorsalin.hookup.entity.response.QABean;

import java.util.ArrayList;
import java.util.List;

/**
 * Either part may be left null, and writeParcelable and readParcelable carry that null through the
 * Parcel.
 */
public class UpdateUserInfoRequest extends BaseRequest implements Parcelable {

    /**
     * Assisted data is declared first but parcelled second, after setting.
     */
    private AssistedBean assisted;
    private SettingBean setting;

    public UpdateUserInfoRequest() {}

    /**
     * setting is written before assisted, the reverse of the field declarations. The constructor
     * below relies on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.setting, flags);
        dest.writeParcelable(this.assisted, flags);
    }

    /**
     * Reads setting then assisted to match writeToParcel. Each class loader lets readParcelable
     * locate the nested class named in the stream.
     */
    protected UpdateUserInfoRequest(Parcel in) {
        this.setting = in.readParcelable(SettingBean.class.getClassLoader());
        this.assisted = in.readParcelable(AssistedBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point Android uses to unparcel this type. It delegates to the protected constructor,
     * and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<UpdateUserInfoRequest> CREATOR = new Parcelable
            .Creator<UpdateUserInfoRequest>() {
        @Override
        public UpdateUserInfoRequest createFromParcel(Parcel source) {
            return new UpdateUserInfoRequest(source);
        }

        @Override
        public UpdateUserInfoRequest[] newArray(int size) {
            return new UpdateUserInfoRequest[size];
        }
    };

    /**
     * The getters return the nested beans themselves, not copies, so changes made through them are
     * reflected in this request.
     */
    public AssistedBean getAssisted() {
        return assisted;
    }

    public SettingBean getSetting() {
        return setting;
    }

    public void setAssisted(AssistedBean assisted) {
        this.assisted = assisted;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    /**
     * The settings part holds one Integer list plus twenty-six String fields. Values such as
     * enabled_check or expired_at are plain Strings, so no parsing or validation happens in this
     * class.
     */
    public static class SettingBean implements Parcelable {

        /**
         * This is the only non-String field, and it travels as a generic list of Integer values.
         */
        private List<Integer> liked_genders;
        private String enabled_offline_push;
        private String enabled_match_notification;
        private String enabled_im_notification;
        private String enabled_be_liked_notification;
        private String enabled_check;
        private String is_legal;
        private String expired_at;
        private String distance_unit;
        private String distance;
        private String slogan;
        private String related_device_id;
        private String voice;
        private String boost_start_at;
        private String login_at;
        private String x;
        private String y;
        private String city;
        private String ip;
        private String address;
        private String birthday;
        private String avatar;
        private String thumb;
        private String color;
        private String status;
        private String user_level;
        private String enabled_show_position;

        public SettingBean() {}

        /**
         * The write order (liked_genders, user_level, then the enabled_ values and so on) differs
         * from the declaration order. Only the pairing with the Parcel constructor matters, which
         * reads the same twenty-seven values in this exact sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written first via writeList, which tags each element with its type so readList can
            // restore Integers.
            dest.writeList(this.liked_genders);
            dest.writeString(this.user_level);
            dest.writeString(this.enabled_offline_push);
            dest.writeString(this.enabled_match_notification);
            dest.writeString(this.enabled_im_notification);
            dest.writeString(this.enabled_be_liked_notification);
            dest.writeString(this.enabled_check);
            dest.writeString(this.is_legal);
            dest.writeString(this.expired_at);
            dest.writeString(this.distance_unit);
            dest.writeString(this.distance);
            // enabled_show_position sits here, between distance and slogan, not last as declared.
            // Moving it on one side only would shift every following string by one slot.
            dest.writeString(this.enabled_show_position);
            dest.writeString(this.slogan);
            dest.writeString(this.related_device_id);
            dest.writeString(this.voice);
            dest.writeString(this.avatar);
            dest.writeString(this.thumb);
            dest.writeString(this.color);
            dest.writeString(this.status);
            dest.writeString(this.boost_start_at);
            dest.writeString(this.login_at);
            dest.writeString(this.x);
            dest.writeString(this.y);
            dest.writeString(this.city);
            dest.writeString(this.ip);
            dest.writeString(this.address);
            dest.writeString(this.birthday);
        }

        /**
         * Reads in writeToParcel's order. Because every field after the list is a String, a
         * mismatch does not fail loudly but puts values in the wrong fields; for example, swapping
         * two adjacent reads would hand the avatar text to thumb.
         */
        protected SettingBean(Parcel in) {
            // A new list is created before readList fills it, so liked_genders is non-null after
            // unparcelling, even with zero entries.
            this.liked_genders = new ArrayList<Integer>();
            in.readList(this.liked_genders, Integer.class.getClassLoader());
            this.user_level = in.readString();

            this.enabled_offline_push = in.readString();
            this.enabled_match_notification = in.readString();
            this.enabled_im_notification = in.readString();
            this.enabled_be_liked_notification = in.readString();
            this.enabled_check = in.readString();
            this.is_legal = in.readString();
            this.expired_at = in.readString();
            this.distance_unit = in.readString();
            this.distance = in.readString();
            this.enabled_show_position = in.readString();
            this.slogan = in.readString();
            this.related_device_id = in.readString();
            this.voice = in.readString();
            this.avatar = in.readString();
            this.thumb = in.readString();
            this.color = in.readString();
            this.status = in.readString();
            this.boost_start_at = in.readString();
            this.login_at = in.readString();
            this.x = in.readString();
            this.y = in.readString();
            this.city = in.readString();
            this.ip = in.readString();
            this.address = in.readString();
            this.birthday = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable: createFromParcel goes to the protected constructor, and newArray
         * allocates an array of nulls of the given size.
         */
        public static final Creator<SettingBean> CREATOR = new Creator<SettingBean>() {
            @Override
            public SettingBean createFromParcel(Parcel source) {
                return new SettingBean(source);
            }

            @Override
            public SettingBean[] newArray(int size) {
                return new SettingBean[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBoost_start_at() {
            return boost_start_at;
        }

        public String getCity() {
            return city;
        }

        public String getColor() {
            return color;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistance_unit() {
            return distance_unit;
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

        public String getExpired_at() {
            return expired_at;
        }

        public String getIp() {
            return ip;
        }

        public String getIs_legal() {
            return is_legal;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this bean and what
         * the next writeToParcel sends.
         */
        public List<Integer> getLiked_genders() {
            return liked_genders;
        }

        public String getLogin_at() {
            return login_at;
        }

        public String getRelated_device_id() {
            return related_device_id;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getStatus() {
            return status;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUser_level() {
            return user_level;
        }

        public String getVoice() {
            return voice;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBoost_start_at(String boost_start_at) {
            this.boost_start_at = boost_start_at;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDistance_unit(String distance_unit) {
            this.distance_unit = distance_unit;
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

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIs_legal(String is_legal) {
            this.is_legal = is_legal;
        }

        /**
         * Keeps the caller's list reference as is, and null is accepted here.
         */
        public void setLiked_genders(List<Integer> liked_genders) {
            this.liked_genders = liked_genders;
        }

        public void setLogin_at(String login_at) {
            this.login_at = login_at;
        }

        public void setRelated_device_id(String related_device_id) {
            this.related_device_id = related_device_id;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(String y) {
            this.y = y;
        }
    }

    /**
     * The assisted profile part holds fourteen String attributes plus a list of QABean entries,
     * all stored without any conversion.
     */
    public static class AssistedBean implements Parcelable {

        /**
         * Declared first but parcelled last, after all fourteen strings.
         */
        private List<QABean> qa;
        /**
         * Age and height are Strings, not numbers, so they pass through the Parcel as text with no
         * range check.
         */
        private String age;
        private String height;
        private String ethnicity;
        private String somatotype;
        private String relationship;
        private String education;
        private String religion;
        private String school;
        private String occupation;
        private String drinking;
        private String smoking;
        private String drugs;
        private String std_status;
        private String std_check;

        public AssistedBean() {}

        /**
         * The strings are written in declaration order, age through std_check, and the qa list
         * comes last. The constructor follows the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.age);
            dest.writeString(this.height);
            dest.writeString(this.ethnicity);
            dest.writeString(this.somatotype);
            dest.writeString(this.relationship);
            dest.writeString(this.education);
            dest.writeString(this.religion);
            dest.writeString(this.school);
            dest.writeString(this.occupation);
            dest.writeString(this.drinking);
            dest.writeString(this.smoking);
            dest.writeString(this.drugs);
            dest.writeString(this.std_status);
            dest.writeString(this.std_check);

            // writeList sends each QABean through writeValue, so the reader must pass QABean's
            // class loader for those elements to be found.
            dest.writeList(this.qa);

        }

        /**
         * Mirrors writeToParcel with fourteen readString calls and then the list. A string added
         * on one side must be added at the same position on the other.
         */
        protected AssistedBean(Parcel in) {
            this.age = in.readString();
            this.height = in.readString();
            this.ethnicity = in.readString();
            this.somatotype = in.readString();
            this.relationship = in.readString();
            this.education = in.readString();
            this.religion = in.readString();
            this.school = in.readString();
            this.occupation = in.readString();
            this.drinking = in.readString();
            this.smoking = in.readString();
            this.drugs = in.readString();
            this.std_status = in.readString();
            this.std_check = in.readString();

            // A fresh list is allocated before readList adds the elements, so qa is non-null after
            // unparcelling even with zero entries.
            this.qa = new ArrayList<QABean>();
            in.readList(this.qa, QABean.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Entry point Android uses to rebuild an AssistedBean; it delegates to the protected
         * constructor, and newArray returns an array of nulls.
         */
        public static final Creator<AssistedBean> CREATOR = new Creator<AssistedBean>() {
            @Override
            public AssistedBean createFromParcel(Parcel source) {
                return new AssistedBean(source);
            }

            @Override
            public AssistedBean[] newArray(int size) {
                return new AssistedBean[size];
            }
        };

        public String getAge() {
            return age;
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

        public String getEthnicity() {
            return ethnicity;
        }

        public String getHeight() {
            return height;
        }

        public String getOccupation() {
            return occupation;
        }

        /**
         * Returns the live list, not a copy, so edits through it change what the next
         * writeToParcel sends.
         */
        public List<QABean> getQa() {
            return qa;
        }

        public String getRelationship() {
            return relationship;
        }

        public String getReligion() {
            return religion;
        }

        public String getSchool() {
            return school;
        }

        public String getSmoking() {
            return smoking;
        }

        public String getSomatotype() {
            return somatotype;
        }

        public String getStd_check() {
            return std_check;
        }

        public String getStd_status() {
            return std_status;
        }

        public void setAge(String age) {
            this.age = age;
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

        public void setEthnicity(String ethnicity) {
            this.ethnicity = ethnicity;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        /**
         * Stores the caller's list as is, so it stays shared with the caller.
         */
        public void setQa(List<QABean> qa) {
            this.qa = qa;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public void setReligion(String religion) {
            this.religion = religion;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setSmoking(String smoking) {
            this.smoking = smoking;
        }

        public void setSomatotype(String somatotype) {
            this.somatotype = somatotype;
        }

        public void setStd_check(String std_check) {
            this.std_check = std_check;
        }

        public void setStd_status(String std_status) {
            this.std_status = std_status;
        }
    }
}
