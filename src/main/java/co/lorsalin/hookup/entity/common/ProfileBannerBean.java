/*
 * Holds three string values, an avatar, a past-time text and a voice URL, behind plain getters and
 * setters, with no parsing or checks.
 */
package co.lorsalin.hookup.entity.common;

public class ProfileBannerBean {
    private String avatar;
    private String pastTime;
    private String voiceUrl;

    public String getAvatar() {
        return this.avatar;
    }

    public String getPastTime() {
        return this.pastTime;
    }

    public String getVoiceUrl() {
        return this.voiceUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPastTime(String pastTime) {
        this.pastTime = pastTime;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
