package app.callback;

import co.lorsalin.hookup.base.BaseView;

/**
 * View of AccountPresenter (signing out).
 */
public interface CommonItemClickListener extends BaseView {
    void onLogout();

    void onRequestFailed(int code, String msg);
}
