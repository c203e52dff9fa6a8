/*
 * Holds one audio item's id, URL and duration as strings, and implements Parcelable so it can
 * travel in an Intent extra. The player hands out copies made by copy(), so callers and listeners
 * get their own object rather than the one being played.
 */
package co.lorsalin.hookup.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音频实体类
 */

public class AudioBean implements Parcelable {
    private String id;
    private String url;
    private String duration;//音频时长

    /**
     * Returns null for null input. Otherwise it returns a new bean holding the same three string
     * references, so later setter calls on either object don't affect the other.
     */
    public static AudioBean copy(AudioBean src) {
        if (src == null) {
            return null;
        }
        AudioBean dest = new AudioBean();
        dest.setUrl(src.getUrl());
        dest.setDuration(src.getDuration());
        dest.setId(src.getId());
        return dest;
    }

    public AudioBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, url, duration must match the read order in the Parcel constructor,
        // because Parcel values are read back by position.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.duration);
    }

    protected AudioBean(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.duration = in.readString();
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "AudioBean{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
