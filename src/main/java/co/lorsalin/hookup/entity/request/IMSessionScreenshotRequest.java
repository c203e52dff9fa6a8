/*
 * Holds a sender and a receiver IM id as a request body. It can also be passed between Android
 * components as a Parcelable, through writeToParcel, the Parcel constructor and CREATOR.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class IMSessionScreenshotRequest extends BaseRequest implements Parcelable {

    private String fromImId;
    private String toImId;

    public IMSessionScreenshotRequest(){}

    /**
     * Writes fromImId first and toImId second. The Parcel constructor reads them back in that same
     * order, so reordering either side would swap the two ids.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromImId);
        dest.writeString(this.toImId);
    }

    protected IMSessionScreenshotRequest(Parcel in) {
        this.fromImId = in.readString();
        this.toImId = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel by delegating to the protected constructor, and allocates
     * typed arrays on request.
     */
    public static final Creator<IMSessionScreenshotRequest> CREATOR = new Creator<IMSessionScreenshotRequest>() {
        @Override
        public IMSessionScreenshotRequest createFromParcel(Parcel source) {
            return new IMSessionScreenshotRequest(source);
        }

        @Override
        public IMSessionScreenshotRequest[] newArray(int size) {
            return new IMSessionScreenshotRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFromImId() {
        return fromImId;
    }

    public String getToImId() {
        return toImId;
    }

    public void setFromImId(String fromImId) {
        this.fromImId = fromImId;
    }

    public void setToImId(String toImId) {
        this.toImId = toImId;
    }
}
