/*
 * Privacy change request body pairing an int code with a string type. It is Parcelable, with the
 * int written first.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPrivacyRequest extends BaseRequest implements Parcelable {
    private int code;
    private String type;

    public ModifyPrivacyRequest() {
    }

    /**
     * Writes code with writeInt and then type with writeString. The Parcel constructor reads an
     * int followed by a string in that order, so both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.type);
    }

    protected ModifyPrivacyRequest(Parcel in) {
        this.code = in.readInt();
        this.type = in.readString();
    }

    /**
     * Lets the Android framework rebuild ModifyPrivacyRequest objects from a Parcel through the
     * protected constructor, and create typed arrays of them.
     */
    public static final Creator<ModifyPrivacyRequest> CREATOR = new Creator<ModifyPrivacyRequest>() {
        @Override
        public ModifyPrivacyRequest createFromParcel(Parcel source) {
            return new ModifyPrivacyRequest(source);
        }

        @Override
        public ModifyPrivacyRequest[] newArray(int size) {
            return new ModifyPrivacyRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
