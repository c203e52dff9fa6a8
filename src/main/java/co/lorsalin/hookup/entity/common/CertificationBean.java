package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Verification photo state, parsed from JSON {id, status, url}.
 */
public class CertificationBean {
    private String id;
    private int status;
    private String url;

    /**
     * Returns null for empty input and for text that is not a certification object.
     */
    public static CertificationBean createCertificationBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonStr, CertificationBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" for a null bean or when serialization throws.
     */
    public static String getJsonStr(CertificationBean bean) {
        if (bean == null) {
            return "";
        }
        try {
            return new Gson().toJson(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
