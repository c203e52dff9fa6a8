/*
 * Holds a configuration object that is read from JSON with Gson and written back to JSON the same
 * way. createConfigurationsBean turns a string into an instance, and getJsonStr turns an instance
 * back into a string, so a value can be stored as text and restored later. Gson fills the private
 * fields directly by reflection, so each field name is its JSON key and the getters and setters
 * play no part in that round trip. The numeric-looking settings stay as strings. The nested
 * UserBean groups ten LabelBean lists, one per category named by its field.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import co.lorsalin.hookup.entity.response.QABean;

import com.google.gson.Gson;

import java.util.List;

public class ConfigurationsBean {

    /**
     * Returns null for a null or empty string without calling Gson. Malformed JSON is not caught
     * here, so Gson's JsonSyntaxException reaches the caller, and a JSON literal null also yields
     * null. Keys with no matching field are ignored, and fields missing from the JSON stay null.
     */
    public static ConfigurationsBean createConfigurationsBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        ConfigurationsBean resultBean = new Gson().fromJson(jsonStr, ConfigurationsBean.class);
        return resultBean;
    }

    /**
     * Returns null, not an empty string, for a null bean, so
     * createConfigurationsBean(getJsonStr(null)) also gives null. By default Gson leaves null
     * fields out of the output.
     */
    public static String getJsonStr(ConfigurationsBean bean) {
        if (bean == null) {
            return null;
        }
        Gson g = new Gson();
        String jsonStr = g.toJson(bean);
        return jsonStr;
    }

    /**
     * Field names are the JSON keys as written, underscores included. Renaming one without a
     * SerializedName annotation makes Gson leave it null on parsing, with no error.
     */
    private String free_expired;
    private String free_chat;
    /**
     * These string settings are kept exactly as the JSON gives them, like the others around them.
     * Converting them to numbers, and handling null or non-numeric text, is up to the caller.
     */
    private String max_distance;
    private String min_distance;
    private String min_confidence;
    private String max_confidence;
    private String reported_complaints_number;
    private VerificationBean verification;
    /**
     * Each list is whatever Gson builds from a JSON array. A missing key leaves the list null
     * rather than empty, so check it before iterating.
     */
    private List<ReportItemBean> reportBlockReason;
    private UserBean user;
    private List<QABean> qa;

    public String getFree_chat() {
        return free_chat;
    }

    public String getFree_expired() {
        return free_expired;
    }

    public String getMax_confidence() {
        return max_confidence;
    }

    public String getMax_distance() {
        return max_distance;
    }

    public String getMin_confidence() {
        return min_confidence;
    }

    public String getMin_distance() {
        return min_distance;
    }

    public List<QABean> getQa() {
        return qa;
    }

    public List<ReportItemBean> getReportBlockReason() {
        return reportBlockReason;
    }

    public String getReported_complaints_number() {
        return reported_complaints_number;
    }

    public UserBean getUser() {
        return user;
    }

    public VerificationBean getVerification() {
        return verification;
    }

    public void setFree_chat(String free_chat) {
        this.free_chat = free_chat;
    }

    public void setFree_expired(String free_expired) {
        this.free_expired = free_expired;
    }

    public void setMax_confidence(String max_confidence) {
        this.max_confidence = max_confidence;
    }

    public void setMax_distance(String max_distance) {
        this.max_distance = max_distance;
    }

    public void setMin_confidence(String min_confidence) {
        this.min_confidence = min_confidence;
    }

    public void setMin_distance(String min_distance) {
        this.min_distance = min_distance;
    }

    public void setQa(List<QABean> qa) {
        this.qa = qa;
    }

    public void setReportBlockReason(List<ReportItemBean> reportBlockReason) {
        this.reportBlockReason = reportBlockReason;
    }

    public void setReported_complaints_number(String reported_complaints_number) {
        this.reported_complaints_number = reported_complaints_number;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setVerification(VerificationBean verification) {
        this.verification = verification;
    }

    /**
     * Static, so Gson can create it without an outer ConfigurationsBean instance. Each list keeps
     * its entries in JSON order, which matters to LabelBean.isLast because that method only
     * inspects the final entry.
     */
    public static class UserBean {
        private List<LabelBean> drinking;
        private List<LabelBean> drugs;
        private List<LabelBean> education;
        private List<LabelBean> ethnicity;
        private List<LabelBean> relationship;
        private List<LabelBean> religion;
        private List<LabelBean> smoking;
        private List<LabelBean> somatotype;
        private List<LabelBean> std_check;
        private List<LabelBean> std_status;

        public List<LabelBean> getDrinking() {
            return drinking;
        }

        public List<LabelBean> getDrugs() {
            return drugs;
        }

        public List<LabelBean> getEducation() {
            return education;
        }

        public List<LabelBean> getEthnicity() {
            return ethnicity;
        }

        public List<LabelBean> getRelationship() {
            return relationship;
        }

        public List<LabelBean> getReligion() {
            return religion;
        }

        public List<LabelBean> getSmoking() {
            return smoking;
        }

        public List<LabelBean> getSomatotype() {
            return somatotype;
        }

        public List<LabelBean> getStd_check() {
            return std_check;
        }

        public List<LabelBean> getStd_status() {
            return std_status;
        }

        public void setDrinking(List<LabelBean> drinking) {
            this.drinking = drinking;
        }

        public void setDrugs(List<LabelBean> drugs) {
            this.drugs = drugs;
        }

        public void setEducation(List<LabelBean> education) {
            this.education = education;
        }

        public void setEthnicity(List<LabelBean> ethnicity) {
            this.ethnicity = ethnicity;
        }

        public void setRelationship(List<LabelBean> relationship) {
            this.relationship = relationship;
        }

        public void setReligion(List<LabelBean> religion) {
            this.religion = religion;
        }

        public void setSmoking(List<LabelBean> smoking) {
            this.smoking = smoking;
        }

        public void setSomatotype(List<LabelBean> somatotype) {
            this.somatotype = somatotype;
        }

        public void setStd_check(List<LabelBean> std_check) {
            this.std_check = std_check;
        }

        public void setStd_status(List<LabelBean> std_status) {
            this.std_status = std_status;
        }
    }
}
