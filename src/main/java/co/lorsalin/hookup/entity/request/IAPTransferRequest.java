/*
 * Carries one purchaseToken both as a getParams entry and as a Parcelable. The parcel holds just
 * that one string, so writeToParcel and the Parcel constructor stay matched only while the class
 * has a single field.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPTransferRequest extends BaseRequest implements Parcelable {

    public IAPTransferRequest() {
    }

    private String purchaseToken;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.purchaseToken);
    }

    /**
     * Used by CREATOR.createFromParcel. A null token written to the parcel reads back as null.
     */
    protected IAPTransferRequest(Parcel in) {
        this.purchaseToken = in.readString();
    }

    public static final Parcelable.Creator<IAPTransferRequest> CREATOR = new Parcelable.Creator<IAPTransferRequest>() {
        @Override
        public IAPTransferRequest createFromParcel(Parcel source) {
            return new IAPTransferRequest(source);
        }

        @Override
        public IAPTransferRequest[] newArray(int size) {
            return new IAPTransferRequest[size];
        }
    };

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * The returned text includes the full token value.
     */
    @Override
    public String toString() {
        return "IAPUploadInfoRequest{" +
                "purchaseToken='" + purchaseToken + '\'' +
                '}';
    }
}
