/*
 * Keeps deep-link and campaign details, plus a flag for whether they were reported, and converts
 * them to and from JSON with Gson. For empty or malformed text, createBean gives a fresh default
 * bean instead of null.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AttributionInfoBean {

    private String deepLinkValue;
    /**
     * Gson builds the object through the implicit no-argument constructor, so these defaults hold
     * for keys missing from the JSON.
     */
    private String deepLinkSub1 = "";
    private boolean hasReport = false;
    private String campaign;
    private String mediaSource;
    private String referrerId;

    public static AttributionInfoBean createBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new AttributionInfoBean();
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonStr, AttributionInfoBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return new AttributionInfoBean();
        }
    }

    /**
     * Null in gives null out; otherwise Gson's default settings leave null fields out of the
     * output.
     */
    public static String getJsonStr(AttributionInfoBean attributionInfoBean) {
        if (attributionInfoBean == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(attributionInfoBean);
    }

    public String getCampaign() {
        return campaign;
    }

    public String getDeepLinkSub1() {
        return deepLinkSub1;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public String getReferrerId() {
        return referrerId;
    }

    public boolean isHasReport() {
        return hasReport;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setDeepLinkSub1(String deepLinkSub1) {
        this.deepLinkSub1 = deepLinkSub1;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }
}
