package app.callback;

import co.lorsalin.hookup.base.BaseView;

/**
 * View of UidActionPresenter (unmatching a user).
 */
public interface UidActionView extends BaseView {
    void onUnmatchSuccess();

    void onUnmatchError(int code, String msg);
}
