/*
 * Holds a bio string, a BanMediasBean of avatar and audio ids, and a list of questions, converted
 * to and from JSON with Gson. It has the same lazy media getter and single-id removal as
 * AppInfoBean.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import app.util.AppLog;

public class BanInfoBean {

    public static final String BAN_BIO_DEF_FLAG = "BAN_BIO";

    private String bio;
    private BanMediasBean banMedias;
    private List<String> questions;

    /**
     * Returns null for empty input or JSON that Gson rejects; the error is only printed.
     */
    public static BanInfoBean createBanInfoBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        BanInfoBean banInfoBean = null;
        Gson gson = new Gson();
        try {
            banInfoBean = gson.fromJson(jsonStr, BanInfoBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return banInfoBean;
    }

    public static String getJsonStr(BanInfoBean banInfoBean) {
        if (banInfoBean == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(banInfoBean);
    }

    public BanMediasBean getBanMedias() {
        // Created lazily, so getBanMedias never returns null; as a result, a later getJsonStr
        // writes an empty media object where there was none.
        if (banMedias == null) {
            banMedias = new BanMediasBean();
        }
        return banMedias;
    }

    //移除被banned的媒体
    public boolean removeBanMedias(String removeMid) {
        // Removes only the first occurrence, searching avatar ids before audio ids, and returns as
        // soon as one is gone, so the index loop never continues past a removal. Returns false if
        // nothing matched.
        if (banMedias != null && !TextUtils.isEmpty(removeMid)) {
            List<String> avatarList = banMedias.avatar;
            List<String> audioList = banMedias.audio;
            if (avatarList != null) {
                for (int i = 0; i < avatarList.size(); i++) {
                    if (removeMid.equals(avatarList.get(i))) {
                        AppLog.logInfo("移除照片被banned的媒体 mid=" + removeMid);
                        avatarList.remove(i);
                        return true;
                    }
                }
            }
            if (audioList != null) {
                for (int i = 0; i < audioList.size(); i++) {
                    if (removeMid.equals(audioList.get(i))) {
                        AppLog.logInfo("移除声音被banned的媒体 mid=" + removeMid);
                        audioList.remove(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String getBio() {
        return bio;
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void setBanMedias(BanMediasBean banMedias) {
        this.banMedias = banMedias;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }
}
