/*
 * Wraps a list of LocationChooseBean so it can be turned into JSON text and back with Gson.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class LocationInfoListBean {

    /**
     * Returns null for an empty string, for malformed JSON (the JsonSyntaxException is printed),
     * and for a JSON literal null.
     */
    public static LocationInfoListBean createLocationInfoListBean(String jsonStr) {
        try {
            LocationInfoListBean beans;
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            Gson gson = new Gson();
            beans = gson.fromJson(jsonStr, LocationInfoListBean.class);
            return beans;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives null for a null bean but an empty string if Gson throws, so callers must handle both
     * results.
     */
    public static String getJsonStr(LocationInfoListBean bean) {
        if (bean == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            String json = gson.toJson(bean);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private List<LocationChooseBean> list;

    public List<LocationChooseBean> getList() {
        return list;
    }

    public void setList(List<LocationChooseBean> list) {
        this.list = list;
    }

    /**
     * Uses the list's own toString, which prints each element through its toString; a null list
     * prints as list=null.
     */
    @Override
    public String toString() {
        return "LocationInfoListBean{" +
                "list=" + list +
                '}';
    }
}
