package app.callback;

import co.lorsalin.hookup.base.BaseView;

/**
 * View of BaseRequestPresenter2 (deleting the verification photo).
 */
public interface BaseRequestView extends BaseView {
    void onDeleteSuccess();

    void onDeleteFailed(int code, String msg);
}
