/*
 * Holds upgrade details as strings and implements Parcelable, so an instance can be written into
 * an Android Parcel and rebuilt from one. writeToParcel and the protected Parcel constructor must
 * handle all eleven fields in exactly the same order, because Parcel strings are read back by
 * position, not by name. Most getters return the raw field. getUpdated_at instead passes the
 * stored date string through TimeUtils.dateStringToTimestamp, while the parcel still carries the
 * unconverted value.
 */
package co.lorsalin.hookup.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.TimeUtils;

public class GetUpgradeInfoResponse implements Parcelable {

    private String id;
    private String bundle_id;
    private String build;
    private String update_note;
    private String created_at;
    private String updated_at;
    private String dl_link;
    private String version;
    private String platform;
    /**
     * Kept as a string; nothing here turns it into a boolean, so callers interpret it themselves.
     */
    private String forced;
    private String status;

    /**
     * Android uses this static CREATOR to rebuild single instances and typed arrays;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<GetUpgradeInfoResponse> CREATOR = new Creator<GetUpgradeInfoResponse>() {
        @Override
        public GetUpgradeInfoResponse createFromParcel(Parcel in) {
            return new GetUpgradeInfoResponse(in);
        }

        @Override
        public GetUpgradeInfoResponse[] newArray(int size) {
            return new GetUpgradeInfoResponse[size];
        }
    };

    /**
     * Leaves every field null until the setters run.
     */
    public GetUpgradeInfoResponse() {
    }

    public String getId() {
        return id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getBuild() {
        return build;
    }

    public String getUpdate_note() {
        return update_note;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Converted on each call. The field keeps the original text, which is what setUpdated_at
     * stores and writeToParcel copies.
     */
    public String getUpdated_at() {
        return TimeUtils.dateStringToTimestamp(updated_at);
    }

    public String getDl_link() {
        return dl_link;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    public String getForced() {
        return forced;
    }

    public String getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setUpdate_note(String update_note) {
        this.update_note = update_note;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setDl_link(String dl_link) {
        this.dl_link = dl_link;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setForced(String forced) {
        this.forced = forced;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors or other special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, bundle_id, version, build, update_note, dl_link, platform, forced,
        // status, created_at, updated_at. This differs from the declaration order, so a new field
        // must go in the same position here and in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.bundle_id);
        dest.writeString(this.version);
        dest.writeString(this.build);
        dest.writeString(this.update_note);
        dest.writeString(this.dl_link);
        dest.writeString(this.platform);
        dest.writeString(this.forced);
        dest.writeString(this.status);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
    }


    /**
     * Reads strings in the order writeToParcel wrote them. Because every entry is a string,
     * swapping two lines would silently put values into the wrong fields.
     */
    protected GetUpgradeInfoResponse(Parcel in) {
        this.id = in.readString();
        this.bundle_id = in.readString();
        this.version = in.readString();
        this.build = in.readString();
        this.update_note = in.readString();
        this.dl_link = in.readString();
        this.platform = in.readString();
        this.forced = in.readString();
        this.status = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
    }
}
