/*
 * Carries what one page of an image banner shows: the picture url and media id, the owning user,
 * display flags, an activity code and voice clip details. It extends the banner library's
 * SimpleBannerInfo so it can serve as that library's item type.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.entity.realm.UserBean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class AvatarInfoBean extends SimpleBannerInfo {

    private String url;
    private String mid;

    /**
     * Reference to the full user record, kept alongside the flat display fields below.
     */
    private UserBean userBean;

    private boolean mIsInfo;
    private boolean mIsMyProfile;
    private boolean mIsBlock;
    private int mActiveCode;
    private String mVoiceUrl;
    private int mVoicePlayTime;
    private String mRelationTimeTitle;

    /**
     * Returns null, so the banner gets no address from this method; the picture address is kept in
     * url and read through getUrl.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String resId) {
        this.url = resId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public boolean isInfo() {
        return mIsInfo;
    }

    public void setIsInfo(boolean isInfo) {
        mIsInfo = isInfo;
    }

    public boolean isMyProfile() {
        return mIsMyProfile;
    }

    public void setIsMyProfile(boolean isMyProfile) {
        mIsMyProfile = isMyProfile;
    }

    public boolean isBlock() {
        return mIsBlock;
    }

    public void setIsBlock(boolean block) {
        mIsBlock = block;
    }

    public int getActiveCode() {
        return mActiveCode;
    }

    public void setActiveCode(int activeCode) {
        mActiveCode = activeCode;
    }

    public String getVoiceUrl() {
        return mVoiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        mVoiceUrl = voiceUrl;
    }

    public int getVoicePlayTime() {
        return mVoicePlayTime;
    }

    public void setVoicePlayTime(int voicePlayTime) {
        mVoicePlayTime = voicePlayTime;
    }

    public String getRelationTimeTitle() {
        return mRelationTimeTitle;
    }

    public void setRelationTimeTitle(String relationTimeTitle) {
        mRelationTimeTitle = relationTimeTitle;
    }
}
