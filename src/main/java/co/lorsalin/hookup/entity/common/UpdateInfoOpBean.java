/*
 * Carries one profile-update operation: a type code from the constants below, a media type and a
 * string payload. It implements Parcelable so an operation can be passed between Android
 * components.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateInfoOpBean implements Parcelable {
    /**
     * 上传媒体信息
     */
    public static final int UPDATE_INFO_OP_TYPE_UPLOAD = 1;
    /**
     * 删除媒体信息
     */
    public static final int UPDATE_INFO_OP_TYPE_DEL = 2;
    /**
     * 更新位置信息
     */
    public static final int UPDATE_INFO_OP_TYPE_LOCATION = 3;
    /**
     * 更新生日
     */
    public static final int UPDATE_INFO_OP_TYPE_BIRTHDAY = 4;
    /**
     * 更新个人信息验证状态
     */
    public static final int UPDATE_INFO_OP_TYPE_VER_STATUS = 5;

    /**
     * Payload text whose meaning depends on type.
     */
    private String data;
    private int mediaType;
    private int type;

    /**
     * Leaves type at 0, which matches none of the constants above until setType is called.
     */
    public UpdateInfoOpBean(){}

    /**
     * Fields must be read in the order writeToParcel writes them (mediaType, type, data), not the
     * order they are declared; a mismatch silently swaps values.
     */
    protected UpdateInfoOpBean(Parcel in) {
        mediaType = in.readInt();
        type = in.readInt();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeInt(type);
        dest.writeString(data);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; without it unparcelling
     * fails.
     */
    public static final Creator<UpdateInfoOpBean> CREATOR = new Creator<UpdateInfoOpBean>() {
        @Override
        public UpdateInfoOpBean createFromParcel(Parcel in) {
            return new UpdateInfoOpBean(in);
        }

        @Override
        public UpdateInfoOpBean[] newArray(int size) {
            return new UpdateInfoOpBean[size];
        }
    };

    public String getData() {
        return data;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // mediaType is not included in this text.
        return "op{" +
                "type=" + type +
                ", data='" + data + '\'' +
                '}';
    }
}
