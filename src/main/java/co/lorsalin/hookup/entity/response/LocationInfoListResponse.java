/*
 * Describes one page of location-based user results in the same shape as the boost list: total,
 * page_size and current_page counters and a list of nested BoostBean entries. The outer class only
 * stores values. Inside each entry, some getters fall back to another field when theirs is null or
 * empty. Others search medias by a numeric type code: type 4 builds a certification, type 3 builds
 * a voice link. Those two getters also write to fields, so repeated calls and setter calls
 * interact.
 */
package co.lorsalin.hookup.entity.response;

import android.text.TextUtils;

import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.List;

public class LocationInfoListResponse {

    /**
     * Counters are kept exactly as set; none is derived from or checked against the list.
     */
    private int total;
    private int page_size;
    private int current_page;
    /**
     * May be null; the getter returns this reference directly.
     */
    private List<BoostBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public List<BoostBean> getList() {
        return list;
    }

    public void setList(List<BoostBean> list) {
        this.list = list;
    }

    /**
     * Per-user record. Coordinates and distance are strings here and are never parsed inside the
     * class.
     */
    public static class BoostBean {

        private String birthday;
        private String as_recommend;
        private String boost_start_at;
        private String name;
        private String avatar;
        private String distance;
        private String address;
        private String past_time;
        private String user_level;
        private String color;
        private String slogan;
        private String slogan_status;
        /**
         * Coordinate text paired with y; left unparsed.
         */
        private String x;
        private String related_device_id;
        private String y;
        private String header_img_thumb;
        private String updated_at;
        private String header_img_url;
        private String voice;
        private String im_name;
        private String distance_unit;
        private String device;
        private String distance_setting;
        private String enabled_show_position;
        private List<Integer> genders;
        private List<Integer> liked_genders;
        /**
         * Built on demand by getCertification from the medias list; no setter exists for it in
         * this class.
         */
        private CertificationBean certification;
        private List<MediaBean> medias;

        /**
         * Stored independently of medias and never recalculated from it here.
         */
        private int numPhotos;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAs_recommend() {
            return as_recommend;
        }

        public void setAs_recommend(String as_recommend) {
            this.as_recommend = as_recommend;
        }

        public String getBoost_start_at() {
            return boost_start_at;
        }

        public void setBoost_start_at(String boost_start_at) {
            this.boost_start_at = boost_start_at;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPast_time() {
            return past_time;
        }

        public void setPast_time(String past_time) {
            this.past_time = past_time;
        }

        public String getUser_level() {
            return user_level;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getSlogan_status() {
            return slogan_status;
        }

        public void setSlogan_status(String slogan_status) {
            this.slogan_status = slogan_status;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getRelated_device_id() {
            return related_device_id;
        }

        public void setRelated_device_id(String related_device_id) {
            this.related_device_id = related_device_id;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getHeader_img_thumb() {
            return header_img_thumb;
        }

        public void setHeader_img_thumb(String header_img_thumb) {
            this.header_img_thumb = header_img_thumb;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Returns avatar when header_img_url is null or "", since TextUtils.isEmpty covers both;
         * avatar may also be null. Example: header_img_url null with avatar "p" returns "p".
         */
        public String getHeader_img_url() {
            if (TextUtils.isEmpty(header_img_url)) {
                return avatar;
            }
            return header_img_url;
        }

        public void setHeader_img_url(String header_img_url) {
            this.header_img_url = header_img_url;
        }

        public String getIm_name() {
            // Uses name whenever im_name is null or empty, otherwise im_name itself.
            if (TextUtils.isEmpty(im_name)) {
                return name;
            }
            return im_name;
        }

        public void setIm_name(String im_name) {
            this.im_name = im_name;
        }

        public String getDistance_unit() {
            return distance_unit;
        }

        public void setDistance_unit(String distance_unit) {
            this.distance_unit = distance_unit;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getDistance_setting() {
            return distance_setting;
        }

        public void setDistance_setting(String distance_setting) {
            this.distance_setting = distance_setting;
        }

        public String getEnabled_show_position() {
            return enabled_show_position;
        }

        public void setEnabled_show_position(String enabled_show_position) {
            this.enabled_show_position = enabled_show_position;
        }

        public List<Integer> getGenders() {
            return genders;
        }

        public void setGenders(List<Integer> genders) {
            this.genders = genders;
        }

        public List<Integer> getLiked_genders() {
            return liked_genders;
        }

        public void setLiked_genders(List<Integer> liked_genders) {
            this.liked_genders = liked_genders;
        }

        /**
         * Works only while certification is still null. It takes the first non-null media whose
         * type is 4, copies its status, url and id into a new CertificationBean and caches it, so
         * later changes to medias no longer affect the result. Example: items with types [1, 4, 4]
         * use the middle item. If none matches, it returns null and searches again on the next
         * call.
         */
        public CertificationBean getCertification() {
            if (certification == null && medias != null) {
                for (MediaBean media : medias) {
                    if (media != null && media.getType() == 4) {
                        certification = new CertificationBean();
                        certification.setStatus(media.getStatus());
                        certification.setUrl(media.getUrl());
                        certification.setId(media.getId());
                        break;
                    }
                }
            }

            return certification;
        }

        public List<MediaBean> getMedias() {
            return medias;
        }

        public void setMedias(List<MediaBean> medias) {
            this.medias = medias;
        }

        /**
         * Text form of numPhotos, e.g. 5 becomes "5"; it never yields null.
         */
        public String getPictureNum() {
            return numPhotos + "";
        }

        public int getNumPhotos() {
            return numPhotos;
        }

        public void setNumPhotos(int numPhotos) {
            this.numPhotos = numPhotos;
        }

        /**
         * Each call searches medias for the first non-null item of type 3 and stores url +
         * "?length=" + length in voice_url, replacing whatever setVoice_url stored. Example: url
         * "v" and length 7 produce "v?length=7". If nothing matches, the previous voice_url stays,
         * and if that is null or empty the voice field is returned instead.
         */
        public String getVoice_url() {
            if (medias != null) {
                for (MediaBean media : medias) {
                    if (media != null && media.getType() == 3) {
                        voice_url = media.getUrl() + "?length=" + media.getLength();
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(voice_url)) {
                return voice;
            }
            return voice_url;
        }

        /**
         * The stored value is overwritten as soon as getVoice_url finds a type 3 media item.
         */
        public void setVoice_url(String voice_url) {
            this.voice_url = voice_url;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        /**
         * Placed at the end of the class, yet written by getVoice_url as well as by setVoice_url.
         */
        private String voice_url;

    }
}
