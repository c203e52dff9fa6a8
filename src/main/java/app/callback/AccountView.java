package app.callback;

import co.lorsalin.hookup.base.BaseView;

/**
 * View of IdCommandPresenter (linking the account).
 */
public interface AccountView extends BaseView {
    void onLoadFailed();

    void onServerError(int code, String msg);
}
