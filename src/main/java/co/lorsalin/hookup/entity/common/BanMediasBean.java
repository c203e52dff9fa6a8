/*
 * Two lists of media ids, audio and avatar; each getter creates an empty list on first call, so
 * neither getter ever returns null.
 */
package co.lorsalin.hookup.entity.common;

import java.util.ArrayList;
import java.util.List;

public class BanMediasBean {

    /**
     * Package-private, so AppInfoBean and BanInfoBean read these lists directly, where they can
     * still be null.
     */
    List<String> audio;
    List<String> avatar;

    public List<String> getAudio() {
        if (audio == null) {
            audio = new ArrayList<>();
        }
        return audio;
    }

    public List<String> getAvatar() {
        if (avatar == null) {
            avatar = new ArrayList<>();
        }
        return avatar;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }

    public void setAvatar(List<String> avatar) {
        this.avatar = avatar;
    }
}
