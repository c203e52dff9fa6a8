/*
 * Collects eleven independent mutable fields: success, edit and replace flags; int type, pos,
 * length and code; and local path, media id, media URL and msg strings. No constructor sets them
 * and no field depends on another, so consumers see only what the producer chose to set. Unset
 * fields read false, 0 or null.
 */
package co.lorsalin.hookup.entity.event;

public class MediaUploadEvent {
    private boolean isSuccess;
    private boolean isEdit;
    private boolean isReplace;
    private int type;
    private int pos;
    /**
     * Length is a plain int whose unit is not fixed anywhere in this class.
     */
    private int length;
    private String localPath;
    private String mediaId;
    private String mediaUrl;
    /**
     * Code and msg are not tied to isSuccess here, so the flag and any code or message must each
     * be set separately.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public int getLength() {
        return length;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMsg() {
        return msg;
    }

    public int getPos() {
        return pos;
    }

    public int getType() {
        return type;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isReplace() {
        return isReplace;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setReplace(boolean replace) {
        isReplace = replace;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
