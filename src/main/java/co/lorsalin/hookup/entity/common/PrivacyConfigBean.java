/*
 * Holds five integer privacy settings and converts them to and from JSON with Gson. The fields are
 * named in upper case, so the JSON keys equal the PRIVACY_TYPE_ constant strings such as "AGE" or
 * "DISTANCE".
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PrivacyConfigBean {
    public static final String PRIVACY_TYPE_AGE = "AGE";
    public static final String PRIVACY_TYPE_DISTANCE = "DISTANCE";
    public static final String PRIVACY_TYPE_ONLINE_STATUS = "ONLINE_STATUS";
    public static final String PRIVACY_TYPE_PROFILE = "PROFILE";
    public static final String PRIVACY_TYPE_SENSITIVE_CONTENT = "SENSITIVE_CONTENT";
    /**
     * Each setting starts at 0. Because Gson builds the object through the no-argument
     * constructor, a key that is missing from the JSON keeps this 0.
     */
    private int PROFILE = 0;
    private int AGE = 0;
    private int ONLINE_STATUS = 0;
    private int SENSITIVE_CONTENT = 0;
    private int DISTANCE = 0;

    /**
     * Returns null for empty or null input and for malformed JSON, printing the stack trace
     * instead of throwing.
     */
    public static PrivacyConfigBean createPrivacyConfigBean(String str) {
        PrivacyConfigBean privacyConfigBean = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                privacyConfigBean = new Gson().fromJson(str, PrivacyConfigBean.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return privacyConfigBean;
    }

    /**
     * Returns "" rather than null, both for a null bean and when serialization fails, so callers
     * always get a String.
     */
    public static String getJsonStr(PrivacyConfigBean privacyConfigBean) {
        if (privacyConfigBean == null) {
            return "";
        }
        try {
            return new Gson().toJson(privacyConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getAGE() {
        return this.AGE;
    }

    public int getDISTANCE() {
        return this.DISTANCE;
    }

    public int getONLINE_STATUS() {
        return this.ONLINE_STATUS;
    }

    public int getPROFILE() {
        return this.PROFILE;
    }

    public int getSENSITIVE_CONTENT() {
        return this.SENSITIVE_CONTENT;
    }

    public void setAGE(int i) {
        this.AGE = i;
    }

    public void setDISTANCE(int i) {
        this.DISTANCE = i;
    }

    public void setONLINE_STATUS(int i) {
        this.ONLINE_STATUS = i;
    }

    public void setPROFILE(int i) {
        this.PROFILE = i;
    }

    public void setSENSITIVE_CONTENT(int i) {
        this.SENSITIVE_CONTENT = i;
    }
}
