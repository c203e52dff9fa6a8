/*
 * Log report request body carrying four strings: content, event, uuid and imei. It is Parcelable,
 * and writeToParcel fixes one field order that both reading paths must follow.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class LogReportRequest extends BaseRequest implements Parcelable {

    private String content;// -- // 本次日志上报内容
    private String event; // -- // 事件类型
    private String uuid; // -- // 设备标识
    private String imei; // -- // imei

    public LogReportRequest() {

    }

    /**
     * Refills an existing instance from a Parcel, reading the four strings in the order
     * writeToParcel writes them. The protected constructor repeats that same order, so any change
     * to the field order must be made in all three methods together.
     */
    public void readFromParcel(Parcel in) {
        content = in.readString();
        event = in.readString();
        uuid = in.readString();
        imei = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(event);
        dest.writeString(uuid);
        dest.writeString(imei);
    }

    /**
     * Builds a new instance from a Parcel. It reads content, event, uuid and imei exactly as
     * writeToParcel emitted them.
     */
    protected LogReportRequest(Parcel in) {
        this.content = in.readString();
        this.event = in.readString();
        this.uuid = in.readString();
        this.imei = in.readString();
    }

    /**
     * Framework hook that turns a Parcel into a LogReportRequest through the protected
     * constructor, and creates typed arrays.
     */
    public static final Creator<LogReportRequest> CREATOR = new Creator<LogReportRequest>() {
        @Override
        public LogReportRequest createFromParcel(Parcel source) {
            return new LogReportRequest(source);
        }

        @Override
        public LogReportRequest[] newArray(int size) {
            return new LogReportRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getEvent() {
        return event;
    }

    public String getImei() {
        return imei;
    }

    public String getUuid() {
        return uuid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
