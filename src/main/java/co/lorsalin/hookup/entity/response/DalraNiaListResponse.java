/*
 * Carries one page of a card list: paging counters plus groups of LuckyCardGroupListBean user
 * entries, each group an inner list. The outer class only stores values, apart from
 * getTotal_pages, which derives a missing page count from total. The work sits in the nested bean.
 * Its getters fall back between fields or build values from the medias list at read time. Three of
 * its setters write two fields at once, so that the fallbacks return what was set.
 */
package co.lorsalin.hookup.entity.response;

import android.text.TextUtils;

import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.MediaBean;

import java.util.List;

import app.util.TimeUtils;

public class DalraNiaListResponse {
    private int current_page;
    /**
     * Stored and returned as given; getTotal_pages never reads it and divides by a fixed 40
     * instead.
     */
    private int page_size;
    private int total;
    private int total_pages;
    /**
     * Two levels of lists: each inner list is one group of cards, and the outer list or any inner
     * one may be null when unset.
     */
    private List<List<LuckyCardGroupListBean>> list;

    /**
     * 总页数
     */
    public int getTotal_pages() {
        // A zero page count is derived from total at 40 cards a page and stored, counting a last
        // partial page. For example, total 85 gives 3. Once the count is non-zero, later changes
        // to total don't alter it. A total of 0 derives 0, so the division runs again on every call.
        if (total_pages == 0) {
            total_pages = (total + 39) / 40;
        }
        return total_pages;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public List<List<LuckyCardGroupListBean>> getList() {
        return list;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setList(List<List<LuckyCardGroupListBean>> list) {
        this.list = list;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    /**
     * One user card. Most fields are strings read back unchanged. The getters that fall back or
     * derive values are the ones to check before renaming or retyping a field.
     */
    public static class LuckyCardGroupListBean {

        private String device;
        private String voice;
        private String voice_url;
        private String address;
        private String name;
        private String im_name;
        private String avatar;
        private String header_img_thumb;
        private String header_img_url;
        private String distance;
        private String x;
        private String y;
        private String birthday;
        private List<Integer> genders;
        private List<Integer> liked_genders;
        private String slogan;
        private String enabled_show_position;
        private String distance_setting;
        private String distance_unit;
        private String past_time;
        private String updated_at;
        /**
         * Source for getCertification and getVoice_url; null entries in it are skipped by both.
         */
        private List<MediaBean> medias;
        /**
         * Not counted from medias; it holds only what setNumPhotos or the incoming data put there.
         */
        private int numPhotos;
        private CertificationBean certification;
        private String user_level;

        /**
         * Built lazily from the first non-null media entry of type 4, copying its status, url and
         * id, then cached in certification. Once it is set, later changes to medias are not
         * reflected. With no such entry it stays null and the scan repeats on every call.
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
         * A null or empty thumbnail falls back to avatar, which may itself be null.
         */
        public String getHeader_img_thumb() {
            if (TextUtils.isEmpty(header_img_thumb)) {
                return getAvatar();
            }
            return header_img_thumb;
        }

        /**
         * Same fallback to avatar; after setHeader_img_url both this and getAvatar return the same
         * string.
         */
        public String getHeader_img_url() {
            if (TextUtils.isEmpty(header_img_url)) {
                return getAvatar();
            }
            return header_img_url;
        }

        /**
         * Falls back to name when im_name is null or empty.
         */
        public String getIm_name() {
            if (TextUtils.isEmpty(im_name)) {
                return getName();
            }
            return im_name;
        }

        /**
         * Each call rescans medias. On the first non-null type-3 entry it overwrites voice_url
         * with that entry's url plus a length query: url "v.aac" with length 12 gives
         * "v.aac?length=12". This replaces anything stored by setVoice_url. With no such entry the
         * stored voice_url is kept, and if that is empty the plain voice string is returned.
         */
        public String getVoice_url() {
            if (medias != null) {
                for (MediaBean bean : medias) {
                    if (bean != null && bean.getType() == 3) {
                        voice_url = bean.getUrl() + "?length=" + bean.getLength();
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
         * Also writes avatar, so the header getters' fallback agrees with it. Call setAvatar
         * afterwards if avatar needs a different value.
         */
        public void setHeader_img_url(String header_img_url) {
            setAvatar(header_img_url);
            this.header_img_url = header_img_url;
        }

        /**
         * Writes name too, so getIm_name's fallback stays in step.
         */
        public void setIm_name(String im_name) {
            setName(im_name);
            this.im_name = im_name;
        }

        /**
         * Writes voice too. getVoice_url still prefers a type-3 media entry whenever medias has
         * one.
         */
        public void setVoice_url(String voice_url) {
            setVoice(voice_url);
            this.voice_url = voice_url;
        }

        public String getUser_level() {
            return user_level;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public int getNumPhotos() {
            return numPhotos;
        }

        /**
         * Decimal text of numPhotos, e.g. 0 gives "0"; never null.
         */
        public String getPictureNum() {
            return numPhotos + "";
        }

        public void setCertification(CertificationBean certification) {
            this.certification = certification;
        }

        public void setNumPhotos(int numPhotos) {
            this.numPhotos = numPhotos;
        }

        public String getAddress() {
            return address;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDevice() {
            return device;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistance_setting() {
            return distance_setting;
        }

        public String getDistance_unit() {
            return distance_unit;
        }

        public String getEnabled_show_position() {
            return enabled_show_position;
        }

        public List<Integer> getGenders() {
            return genders;
        }

        public List<Integer> getLiked_genders() {
            return liked_genders;
        }

        public String getName() {
            return name;
        }

        public String getPast_time() {
            return past_time;
        }

        public String getSlogan() {
            return slogan;
        }

        /**
         * Passes the raw updated_at through TimeUtils.dateStringToTimestamp on every call, while
         * setUpdated_at stores the unconverted string.
         */
        public String getUpdated_at() {
            return TimeUtils.dateStringToTimestamp(updated_at);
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

        public void setDevice(String device) {
            this.device = device;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDistance_setting(String distance_setting) {
            this.distance_setting = distance_setting;
        }

        public void setDistance_unit(String distance_unit) {
            this.distance_unit = distance_unit;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setPast_time(String past_time) {
            this.past_time = past_time;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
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
}
