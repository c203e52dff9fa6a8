/*
 * Pairs an avatar string with an imName string. Each is set only through its setter and is null
 * until then.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshAvatarEvent {
    private String avatar;
    private String imName;

    public String getAvatar() {
        return avatar;
    }

    public String getImName() {
        return imName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }
}
