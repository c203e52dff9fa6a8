package deleteaccount;

import co.lorsalin.hookup.base.BaseView;

/**
 * View of DeleteReasonPresenter; a failure reaches the view as onHttpFailure.
 */
public interface DeleteAccountView extends BaseView {
    void onDeleteAccountSuccess();
}
