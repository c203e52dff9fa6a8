/*
 * Wraps a list of SkuBean so the whole list can be turned into one JSON string and rebuilt from it
 * with Gson.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class SkuListBean {
    private List<SkuBean> list;

    /**
     * Returns null for a null or empty string; malformed JSON makes Gson throw instead of
     * returning null.
     */
    public static SkuListBean createSkuListBean(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(str, SkuListBean.class);
    }

    /**
     * A null bean gives null rather than the JSON literal "null".
     */
    public static String getJsonStr(SkuListBean bean) {
        if (bean == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    public List<SkuBean> getList() {
        return list;
    }

    public void setList(List<SkuBean> list) {
        this.list = list;
    }
}
