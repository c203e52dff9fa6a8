/*
 * One profile photo entry with an avatar, a media id and a banned flag. Its natural order puts
 * entries with a non-empty avatar ahead of entries whose avatar is empty or null.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ProfilePhotoBean implements Comparable<ProfilePhotoBean> {
    private String avatar;
    private boolean isBanned;
    private String mediaId;

    /**
     * Two entries that are both empty or both non-empty compare as 0, so a stable sort keeps their
     * earlier order. If this entry is empty and the other is set, it returns 1 and this entry
     * moves after.
     */
    @Override
    public int compareTo(@NonNull ProfilePhotoBean bean) {
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            if (!TextUtils.isEmpty(this.avatar)) {
                return 0;
            }
            return 1;
        } else if (TextUtils.isEmpty(this.avatar)) {
            return 0;
        } else {
            return -1;
        }
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public boolean isBanned() {
        return this.isBanned;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBanned(boolean isBanned) {
        this.isBanned = isBanned;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
