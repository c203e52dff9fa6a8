/*
 * Delivers the loaded media list, or a code and message when loading fails.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.MediaListBean;

public interface MediaListView extends BaseView {
    void onMediaListLoaded(MediaListBean mediaListBean);

    void onMediaListFailed(int code, String msg);
}
