/*
 * Carries eleven int attribute codes plus a job title between Android components as a Parcelable.
 * A Parcel has no field names, so writeToParcel and the Parcel constructor must move the fields in
 * the same order, and CREATOR is how the framework rebuilds an instance from that stream. toString
 * renders the same fields as an ampersand-joined key=value string in alphabetical key order, which
 * is not the parcel order.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraIInfoBean implements Parcelable {

    private int height;
    private int ethnicity;
    private int bodyType;
    private int relationshipStatus;
    private int religion;
    private int education;
    private int drinking;
    private int smoking;
    private int drugs;
    private int stdStatus;
    private int stdCheck;
    private String jobTitle;

    /**
     * Declared explicitly because the Parcel constructor below would otherwise remove Java's
     * implicit no-argument constructor. It leaves every int at 0 and jobTitle null.
     */
    public ExtraIInfoBean() {

    }

    @Override
    public String toString() {
        // Keys are emitted alphabetically with no trailing separator, e.g.
        // bodyType=2&drinking=0&...&stdStatus=1. Values are appended as they are, so a null
        // jobTitle prints as the text null.
        StringBuffer sb = new StringBuffer();
        sb.append("bodyType=" + bodyType).append("&")
                .append("drinking=" + drinking).append("&")
                .append("drugs=" + drugs).append("&")
                .append("education=" + education).append("&")
                .append("ethnicity=" + ethnicity).append("&")
                .append("height=" + height).append("&")
                .append("jobTitle=" + jobTitle).append("&")
                .append("relationshipStatus=" + relationshipStatus).append("&")
                .append("religion=" + religion).append("&")
                .append("smoking=" + smoking).append("&")
                .append("stdCheck=" + stdCheck).append("&")
                .append("stdStatus=" + stdStatus);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor: height comes first and jobTitle
        // last. Adding or moving a field means changing both places identically, or every later
        // value is read into the wrong field.
        dest.writeInt(this.height);
        dest.writeInt(this.ethnicity);
        dest.writeInt(this.bodyType);
        dest.writeInt(this.relationshipStatus);
        dest.writeInt(this.religion);
        dest.writeInt(this.education);
        dest.writeInt(this.drinking);
        dest.writeInt(this.smoking);
        dest.writeInt(this.drugs);
        dest.writeInt(this.stdStatus);
        dest.writeInt(this.stdCheck);
        dest.writeString(this.jobTitle);
    }

    /**
     * Reads in exactly writeToParcel's order. CREATOR.createFromParcel builds instances through
     * this constructor.
     */
    protected ExtraIInfoBean(Parcel in) {
        this.height = in.readInt();
        this.ethnicity = in.readInt();
        this.bodyType = in.readInt();
        this.relationshipStatus = in.readInt();
        this.religion = in.readInt();
        this.education = in.readInt();
        this.drinking = in.readInt();
        this.smoking = in.readInt();
        this.drugs = in.readInt();
        this.stdStatus = in.readInt();
        this.stdCheck = in.readInt();
        this.jobTitle = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling. newArray
     * supplies typed arrays for collections of these beans.
     */
    public static final Creator<ExtraIInfoBean> CREATOR = new Creator<ExtraIInfoBean>() {
        @Override
        public ExtraIInfoBean createFromParcel(Parcel source) {
            return new ExtraIInfoBean(source);
        }

        @Override
        public ExtraIInfoBean[] newArray(int size) {
            return new ExtraIInfoBean[size];
        }
    };

    public int getBodyType() {
        return bodyType;
    }

    public int getDrinking() {
        return drinking;
    }

    public int getDrugs() {
        return drugs;
    }

    public int getEducation() {
        return education;
    }

    public int getEthnicity() {
        return ethnicity;
    }

    public int getHeight() {
        return height;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public int getRelationshipStatus() {
        return relationshipStatus;
    }

    public int getReligion() {
        return religion;
    }

    public int getSmoking() {
        return smoking;
    }

    public int getStdCheck() {
        return stdCheck;
    }

    public int getStdStatus() {
        return stdStatus;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }

    public void setDrinking(int drinking) {
        this.drinking = drinking;
    }

    public void setDrugs(int drugs) {
        this.drugs = drugs;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setEthnicity(int ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setRelationshipStatus(int  relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public void setReligion(int religion) {
        this.religion = religion;
    }

    public void setSmoking(int smoking) {
        this.smoking = smoking;
    }

    public void setStdCheck(int stdCheck) {
        this.stdCheck = stdCheck;
    }

    public void setStdStatus(int stdStatus) {
        this.stdStatus = stdStatus;
    }
}
