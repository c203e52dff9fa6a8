/*
 * Holds upgrade details (a download link, a forced flag, note text and a version string) that can
 * be parsed from JSON and passed between Android components as a Parcelable. createUpgradeInfoBean
 * is the JSON entry point; writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import co.lorsalin.hookup.app.AppCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class UpgradeInfoBean implements Parcelable {

    private String dlLink;
    /**
     * Integer flag as received; this class does not interpret its values.
     */
    private int forced;
    private String updateNote;
    private String version;

    /**
     * Returns null in two cases: when AppCache.isEmptyOrNull reports the input empty or null, and
     * when Gson throws JsonSyntaxException, which is caught and only printed. Otherwise it returns
     * the parsed bean. Fields missing from the JSON keep their defaults (null or 0).
     */
    public static UpgradeInfoBean createUpgradeInfoBean(String str) {
        if (!AppCache.isEmptyOrNull(str)) {
            Gson gson = new Gson();
            UpgradeInfoBean bean = null;
            try {
                // The anonymous TypeToken resolves to UpgradeInfoBean itself, so this matches
                // parsing with UpgradeInfoBean.class.
                bean = gson.fromJson(str, new TypeToken<UpgradeInfoBean>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return bean;
        }
        return null;
    }

    /**
     * Gson and callers use this empty constructor to create a blank bean.
     */
    public UpgradeInfoBean() {
    }

    public String getDlLink() {
        return dlLink;
    }

    public int getForced() {
        return forced;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public String getVersion() {
        return version;
    }

    public void setDlLink(String dlLink) {
        this.dlLink = dlLink;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "UpgradeInfoBean{" +
                "dlLink='" + dlLink + '\'' +
                ", forced=" + forced +
                ", updateNote='" + updateNote + '\'' +
                ", version='" + version + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is dlLink, forced, updateNote, version, and the Parcel constructor reads in
        // exactly this order.
        dest.writeString(this.dlLink);
        dest.writeInt(this.forced);
        dest.writeString(this.updateNote);
        dest.writeString(this.version);
    }

    /**
     * Reads the four fields in the order writeToParcel wrote them; adding a field means appending
     * it in both places.
     */
    protected UpgradeInfoBean(Parcel in) {
        this.dlLink = in.readString();
        this.forced = in.readInt();
        this.updateNote = in.readString();
        this.version = in.readString();
    }

    /**
     * Required static factory that Android uses to unparcel this type and to build typed arrays.
     */
    public static final Parcelable.Creator<UpgradeInfoBean> CREATOR = new Parcelable.Creator<UpgradeInfoBean>() {
        @Override
        public UpgradeInfoBean createFromParcel(Parcel source) {
            return new UpgradeInfoBean(source);
        }

        @Override
        public UpgradeInfoBean[] newArray(int size) {
            return new UpgradeInfoBean[size];
        }
    };
}
