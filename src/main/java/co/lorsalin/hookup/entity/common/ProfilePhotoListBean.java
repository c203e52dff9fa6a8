/*
 * Wraps a list of ProfilePhotoBean items for Gson conversion to and from a JSON object that holds
 * a "list" array.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class ProfilePhotoListBean {
    private List<ProfilePhotoBean> list;

    /**
     * Null or empty input gives null. Gson parse errors are not caught here, so malformed JSON
     * throws to the caller.
     */
    public static ProfilePhotoListBean createProfilePhotoBean(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return (ProfilePhotoListBean) new Gson().fromJson(str, ProfilePhotoListBean.class);
    }

    public static String getJsonStr(ProfilePhotoListBean profilePhotoListBean) {
        if (profilePhotoListBean == null) {
            return null;
        }
        return new Gson().toJson(profilePhotoListBean);
    }

    public List<ProfilePhotoBean> getList() {
        return this.list;
    }

    public void setList(List<ProfilePhotoBean> list) {
        this.list = list;
    }
}
