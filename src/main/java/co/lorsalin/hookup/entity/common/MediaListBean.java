/*
 * Wraps a list of MediaBean for whole-object JSON conversion with Gson. Unlike MediaBean's list
 * helpers, it neither sorts the list nor caps it at MEDIA_MAX_COUNT.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class MediaListBean {

    /**
     * Returns null for an empty string. Malformed JSON throws Gson's JsonSyntaxException to the
     * caller.
     */
    public static MediaListBean createAppInfoBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        MediaListBean resultBean = new Gson().fromJson(jsonStr, MediaListBean.class);
        return resultBean;
    }

    public static String getJsonStr(MediaListBean bean) {
        if (bean == null) {
            return null;
        }
        Gson g = new Gson();
        String jsonStr = g.toJson(bean);
        return jsonStr;
    }

    private List<MediaBean> list;

    public List<MediaBean> getList() {
        return list;
    }

    public void setList(List<MediaBean> list) {
        this.list = list;
    }
}
