/*
 * Read-only holder for one user's extra profile answers, each kept as text, plus a list of
 * question entries. There are no setters or constructor, so the class only exposes values already
 * in its fields, and every getter returns its field exactly as stored, which is null when unset.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

/**
 * Extra profile answers of a user; name is the IM name.
 */
public class UserAssistedInfoResponse {
    private String name;
    /**
     * Age and height are plain strings; nothing here parses them or checks their range.
     */
    private String age;
    private String height;
    private String ethnicity;
    private String somatotype;
    private String relationship;
    private String education;
    private String religion;
    private String school;
    private String occupation;
    private String drinking;
    private String smoking;
    private String drugs;
    /**
     * The underscored names stay as they are, and the getters follow them (getStd_status,
     * getStd_check).
     */
    private String std_status;
    private String std_check;
    /**
     * This may be null. getQa returns this same list object, so any change made to the returned
     * list also changes this response.
     */
    private List<QABean> qa;

    public String getAge() {
        return age;
    }

    public String getDrinking() {
        return drinking;
    }

    public String getDrugs() {
        return drugs;
    }

    public String getEducation() {
        return education;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    public List<QABean> getQa() {
        return qa;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getReligion() {
        return religion;
    }

    public String getSchool() {
        return school;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getSomatotype() {
        return somatotype;
    }

    public String getStd_check() {
        return std_check;
    }

    public String getStd_status() {
        return std_status;
    }
}
