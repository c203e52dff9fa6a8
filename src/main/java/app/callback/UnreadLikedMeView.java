/*
 * Delivers the unread liked-me list response, or a code and message when it cannot be loaded.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UnReadLikedMeListResponse;

/**
 * View of UnreadLikedMePresenter.
 */
public interface UnreadLikedMeView extends BaseView {
    void onUnreadLikedMeLoaded(UnReadLikedMeListResponse response);

    void onUnreadFailed(int code, String msg);
}
