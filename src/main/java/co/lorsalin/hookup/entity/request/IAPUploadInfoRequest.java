/*
 * Carries packageName, purchaseToken and subscriptionId both as getParams entries and as a
 * Parcelable. WriteToParcel writes the three strings in that order, and the Parcel constructor
 * reads them back in the same order, because a Parcel stores values by position. All three are
 * strings, so swapping two writes without swapping the reads would put a value in the wrong field
 * with no error. CREATOR is static, but getParams skips it through isValidKey.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class IAPUploadInfoRequest extends BaseRequest implements Parcelable {
    public IAPUploadInfoRequest() {
    }

    private String packageName;
    private String purchaseToken;
    private String subscriptionId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.purchaseToken);
        dest.writeString(this.subscriptionId);
    }

    /**
     * Used by CREATOR.createFromParcel. Null strings written to the parcel come back as null.
     */
    protected IAPUploadInfoRequest(Parcel in) {
        this.packageName = in.readString();
        this.purchaseToken = in.readString();
        this.subscriptionId = in.readString();
    }

    public static final Parcelable.Creator<IAPUploadInfoRequest> CREATOR = new Parcelable.Creator<IAPUploadInfoRequest>() {
        @Override
        public IAPUploadInfoRequest createFromParcel(Parcel source) {
            return new IAPUploadInfoRequest(source);
        }

        @Override
        public IAPUploadInfoRequest[] newArray(int size) {
            return new IAPUploadInfoRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }



    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * The returned text includes the purchase token in full.
     */
    @Override
    public String toString() {
        return "IAPUploadInfoRequest{" +
                "packageName='" + packageName + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                '}';
    }
}
