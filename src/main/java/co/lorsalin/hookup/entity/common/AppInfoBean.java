/*
 * Holds media ids and a list of question strings, converted to and from JSON with Gson.
 * removeMedias deletes one id from the avatar or audio list of the held BanMediasBean. It reads
 * those lists directly rather than through the lazy getters.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import app.util.AppLog;

public class AppInfoBean {

    private BanMediasBean medias;
    private List<String> questions;

    /**
     * Returns null for empty input and for JSON that Gson rejects; the parse error is only
     * printed.
     */
    public static AppInfoBean createAppInfoBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        AppInfoBean appInfoBean = null;
        Gson gson = new Gson();
        try {
            appInfoBean = gson.fromJson(jsonStr, AppInfoBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return appInfoBean;
    }

    public static String getJsonStr(AppInfoBean appInfoBean) {
        if (appInfoBean == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(appInfoBean);
    }

    public BanMediasBean getMedias() {
        // Created on first access, so this getter never returns null; removeMedias reads the field
        // directly, so it finds nothing until this getter or setMedias has set it.
        if (medias == null) {
            medias = new BanMediasBean();
        }
        return medias;
    }

    //移除被banned的媒体
    public boolean removeMedias(String removeMid) {
        // Only the first match is removed, and the avatar list is searched before audio; returning
        // right after remove(i) means the index loop never continues over the shifted list.
        // Returns false when the id is empty, there are no media, or no list holds the id.
        if (medias != null && !TextUtils.isEmpty(removeMid)) {
            List<String> avatarList = medias.avatar;
            List<String> audioList = medias.audio;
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

    public List<String> getQuestions() {
        return questions;
    }

    public void setMedias(BanMediasBean medias) {
        this.medias = medias;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }
}
