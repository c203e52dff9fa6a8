/*
 * Holds two strings, avatar and thumb, which the getters and setters read and write directly.
 */
package co.lorsalin.hookup.entity.response;

public class UploadAvatarResponse {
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

    /**
     * Wraps each value in single quotes, so in the output a null field prints as 'null' and an
     * empty one as ''.
     */
    @Override
    public String toString() {
        return "UploadAvatarResponse{" +
                "avatar='" + avatar + '\'' +
                ", thumb='" + thumb + '\'' +
                '}';
    }
}
