/*
 * Carries avatar and thumb strings for a request through plain getters and setters; both stay null
 * until set.
 */
package co.lorsalin.hookup.entity.request;

public class UploadAvatarRequest extends BaseRequest {

    private String avatar;
    private String thumb;

    public String getAvatar() {
        return avatar;
    }

    public String getThumb() {
        return thumb;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
