/*
 * Describes one media item (an address with its id, type, status, position, length and related
 * flags) and converts lists of them to and from JSON with Gson. createMediaList parses a stored
 * string into a list sorted by position, falling back to a one-item list when the text is a bare
 * address. getMediaListJsonStr writes at most MEDIA_MAX_COUNT items back. An address may carry a
 * "?length=" marker, which AppCache.parseVoice splits into an address and a play time; getLength,
 * getBestUrl and createMediaList each apply it.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.lorsalin.hookup.app.AppCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppLog;
import app.util.StorageUtils;

/**
 * 媒体
 */
public class MediaBean implements Comparable<MediaBean>,Parcelable {

    /**
     * AppCache.isEmptyOrNull decides the empty case, which returns null. Otherwise the text is
     * parsed as a JSON array; if Gson rejects it, the whole string is taken as one address. With
     * "?length=", a parsed VoiceBean supplies url and length, or the raw string becomes url if
     * parsing yields null. Without the marker, url is the string and length is 0.
     */
    public static List<MediaBean> createMediaList(String str) {
        if (AppCache.isEmptyOrNull(str)) {
            return null;
        }
        Gson gson = new Gson();
        List<MediaBean> list = null;
        try {
            Type type = new TypeToken<List<MediaBean>>() {
            }.getType();
            list = gson.fromJson(str, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            AppLog.logDebug("MEDIA", "原版数据：" + str);
            //解析失败时，按单个地址构造
            MediaBean bean = new MediaBean();
            if (str.contains("?length=")) {
                VoiceBean voiceBean = AppCache.parseVoice(str);
                if (voiceBean != null) {
                    bean.setUrl(voiceBean.getUrl());
                    bean.setLength(voiceBean.getPlayTime());
                } else {
                    bean.setUrl(str);
                }
            } else {
                bean.setUrl(str);
                bean.setLength(0);
            }
            // The fallback list has exactly one item, whose position stays at the field default 0.
            list = new ArrayList<>();
            list.add(bean);
        }
        // A JSON literal null makes Gson return null, which skips sorting and is returned as is.
        // Collections.sort is stable, so items with equal positions keep their JSON order.
        if (list != null) {
            Collections.sort(list);
        }
        return list;
    }

    /**
     * resetUrl copies the full url into fullUrl, and getFullUrl falls back to url while fullUrl is
     * empty.
     */
    private String fullUrl;
    private String url;
    private String id;
    /**
     * Boxed, so JSON or a Parcel can leave the value null. getType, getStatus, getPosition and
     * getLength turn null into 0, and getLocalStatus turns it into MEDIA_LOCAL_STATUS_NONE.
     */
    private Integer type = 0;
    private Integer status;
    private Integer position = 0;
    private Integer length = 0;
    private String riskScore;
    private Integer hasFace = 0;

    public int getHasFace() {
        return hasFace;
    }

    /**
     * 未设置
     */
    public static final int MEDIA_LOCAL_STATUS_NONE = 0;
    /**
     * 上传成功
     */
    public static final int MEDIA_LOCAL_STATUS_UPLOAD_SUCCESS = 1;
    /**
     * 上传失败
     */
    public static final int MEDIA_LOCAL_STATUS_UPLOAD_FAILED = 2;
    /**
     * 上传中
     */
    public static final int MEDIA_LOCAL_STATUS_UPLOADING = 3;
    /**
     * 删除中
     */
    public static final int MEDIA_LOCAL_STATUS_DELETEING = 4;
    /**
     * 删除成功
     */
    public static final int MEDIA_LOCAL_STATUS_DELETED = 5;
    /**
     * 图片被封
     */
    public static final int MEDIA_LOCAL_STATUS_BANNED = 6;
    /**语音时长上传成功*/
    public static final int MEDIA_LOCAL_STATUS_UPLOAD_VOICE_LENGTH_SUCCESS = 7;
    /**获取成功*/
    public static final int MEDIA_LOCAL_STATUS_FETCH_SUCCESS = 10;
    /**
     * 等待上传
     */
    public static final int MEDIA_LOCAL_STATUS_WAIT_FOR_UPLOAD = 11;

    public static final int MEDIA_MAX_COUNT = 4;
    private Integer localStatus;
    private String localPath;

    /**
     * Returns "" for a null or empty list and when Gson throws. Longer lists are cut to their
     * first MEDIA_MAX_COUNT entries in current order, e.g. six items give a JSON array of items 0
     * to 3. The list is not sorted here.
     */
    public static String getMediaListJsonStr(List<MediaBean> list) {
        if (list == null) {
            return "";
        }
        if (list.size() == 0) {
            return "";
        }
        String jsonStr = "";
        Gson gson = new Gson();
        try {
            if (list.size() > MEDIA_MAX_COUNT) {
                List<MediaBean> items = new ArrayList<>();
                for (int i = 0; i < MEDIA_MAX_COUNT; i++) {
                    items.add(list.get(i));
                }
                jsonStr = gson.toJson(items);
            } else {
                jsonStr = gson.toJson(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    public MediaBean() {
    }

    /**
     * 获取最优的资源
     */
    public String getBestUrl() {
        // Starts from the remote url and switches to localPath only when localPath is non-empty
        // and StorageUtils.isRegularFile accepts it. If the chosen string contains "?length=" and
        // AppCache.parseVoice yields a VoiceBean, the string is replaced by that bean's url.
        // Unlike getLength, this method leaves the fields unchanged.
        String resultStr = url;
        /**
         * 如果url后面包含?length=则表示该字段带有语音时长
         */
        String localPath = this.localPath;
        if (!TextUtils.isEmpty(localPath) && StorageUtils.isRegularFile(localPath)) {
            resultStr = localPath;
        }
        if (!TextUtils.isEmpty(resultStr)) {
            if (resultStr.contains("?length=")) {
                VoiceBean voiceBean = AppCache.parseVoice(resultStr);
                if (voiceBean != null) {
                    resultStr = voiceBean.getUrl();
                }
            }
        }
        return resultStr;
    }

    /**
     * 获取完整的地址
     */
    public String getFullUrl() {
        if (TextUtils.isEmpty(fullUrl)) {
            return url;
        }
        return fullUrl;
    }

    /**
     * A stored length of 0 triggers lazy parsing. If url contains "?length=" and
     * AppCache.parseVoice returns a VoiceBean, both length and url are overwritten with its play
     * time and address, so later getUrl and getRelativeUrlPath calls see the rewritten url. A null
     * length returns 0 without that step.
     */
    public int getLength() {
        if (length == null) {
            return 0;
        }
        if (length == 0) {
            String url = this.url;
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?length=")) {
                    VoiceBean voiceBean = AppCache.parseVoice(url);
                    if (voiceBean != null) {
                        this.length = voiceBean.getPlayTime();
                        this.url = voiceBean.getUrl();
                    }
                }
            }
        }
        return length;
    }

    public int getLocalStatus() {
        if (localStatus == null) {
            return MEDIA_LOCAL_STATUS_NONE;
        }
        return localStatus;
    }

    public int getPosition() {
        if (position == null) {
            return 0;
        }
        return position;
    }

    /**
     * Takes the last segment after splitting on "/", e.g. "a/b/c.jpg" gives "c.jpg"; an empty url
     * gives "".
     */
    public String getRelativeUrlPath() {
        String relativePath = "";
        if (!TextUtils.isEmpty(url)) {
            String[] str = url.split("/");
            relativePath = str[str.length - 1];
        }
        return relativePath;
    }

    public int getStatus() {
        if (status == null) {
            return 0;
        }
        return status;
    }

    public int getType() {
        if (type == null) {
            return 0;
        }
        return type;
    }

    /**
     * Copies url into fullUrl before shortening url to its last path segment. Shortening first
     * would lose the full address.
     */
    public void resetUrl() {
        if (!TextUtils.isEmpty(url)) {
            fullUrl = "" + url;
            url = getRelativeUrlPath();
        }
    }

    @Override
    public String toString() {

        // Builds an ampersand-joined query string of hasFace, length, position, riskScore (only
        // when non-empty), type and url, or "" when the relative path is empty. The getLength call
        // can rewrite url, so the url part reflects the address without its length suffix.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(getRelativeUrlPath())) {
            sb.append("hasFace=" + hasFace);
            sb.append("&");
            sb.append("length=" + getLength());
            sb.append("&");
            sb.append("position=" + getPosition());
            if (!TextUtils.isEmpty(riskScore)) {
                sb.append("&");
                sb.append("riskScore=" + getRiskScore());
            }
            sb.append("&");
            sb.append("type=" + getType());
            sb.append("&");
            sb.append("url=" + getRelativeUrlPath());
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. writeValue is used for the
        // Integer fields so that a null value survives the round trip.
        dest.writeString(this.url);
        dest.writeString(this.id);
        dest.writeValue(this.type);
        dest.writeValue(this.status);
        dest.writeValue(this.position);
        dest.writeValue(this.length);
        dest.writeString(this.fullUrl);
        dest.writeString(this.localPath);
        dest.writeValue(this.localStatus);
        dest.writeString(this.riskScore);
        dest.writeValue(this.hasFace);
    }

    protected MediaBean(Parcel in) {
        this.url = in.readString();
        this.id = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.position = (Integer) in.readValue(Integer.class.getClassLoader());
        this.length = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fullUrl = in.readString();
        this.localPath = in.readString();
        this.localStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.riskScore = in.readString();
        this.hasFace = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MediaBean> CREATOR = new Parcelable.Creator<MediaBean>() {
        @Override
        public MediaBean createFromParcel(Parcel source) {
            return new MediaBean(source);
        }

        @Override
        public MediaBean[] newArray(int size) {
            return new MediaBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRiskScore() {
        return riskScore;
    }

    public String getUrl() {
        return url;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = "" + fullUrl;
    }

    public void setHasFace(int hasFace) {
        this.hasFace = hasFace;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRiskScore(String riskScore) {
        this.riskScore = riskScore;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int compareTo(@NonNull MediaBean o) {
        // Orders ascending by position, counting a null position as 0. An item at position 1 sorts
        // before one at 3, and equal positions compare as 0.
        int result = 0;
        int position = o.getPosition();
        int currentPosition = getPosition();
        if (position > currentPosition) {
            result = -1;
        } else if (position < currentPosition) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }
}
