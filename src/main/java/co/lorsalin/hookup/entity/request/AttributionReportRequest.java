/*
 * Carries four optional strings, c, pid, deepLinkValue and imei, both as request parameters
 * through BaseRequest.getParams and as an Android Parcelable. A Parcel holds values by position,
 * not by name, so writeToParcel, readFromParcel and the Parcel constructor must handle the fields
 * in the same order. A field added to one of them must go into the other two at the same spot.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributionReportRequest extends BaseRequest implements Parcelable {
    public AttributionReportRequest() {

    }

    private String c;
    private String pid;
    private String deepLinkValue;
    private String imei;

    public void setC(String c) {
        this.c = c;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setDeepLinkValue(String deepLinkValue) {
        this.deepLinkValue = deepLinkValue;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Refills an existing instance from a Parcel written by writeToParcel and overwrites all four
     * fields, reading from the parcel's current position.
     */
    public void readFromParcel(Parcel in) { // 从in中读出序列化的数据
        c = in.readString(); // 读取String值
        pid = in.readString();
        deepLinkValue = in.readString();
        imei = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(c);
        dest.writeString(pid);
        dest.writeString(deepLinkValue);
        dest.writeString(imei);
    }
    // Parcelable的实现类必须有一个名为CREATOR的公有静态Parcelable.Creator对象。
    public static final Creator<AttributionReportRequest> CREATOR =
            new Creator<AttributionReportRequest>() {
                @Override
                public AttributionReportRequest createFromParcel(Parcel source) {
                    return new AttributionReportRequest(source);
                }
                @Override
                public AttributionReportRequest[] newArray(int size) {
                    return new AttributionReportRequest[size];
                }
            };
    /**
     * Used by CREATOR.createFromParcel. A null string written to the parcel reads back as null.
     */
    protected AttributionReportRequest(Parcel in) {
        c = in.readString(); // Unparcel data in the order it was parceled out
        pid = in.readString();
        deepLinkValue = in.readString();
        imei = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getC() {
        return c;
    }

    public String getDeepLinkValue() {
        return deepLinkValue;
    }

    public String getImei() {
        return imei;
    }

    public String getPid() {
        return pid;
    }
}
