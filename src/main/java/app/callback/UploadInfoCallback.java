/*
 * Full user-info update outcome: the sent request on success, a code and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;

/**
 * View of UserInfoFullPresenter.
 */
public interface UploadInfoCallback extends BaseView {
    void onUpdateUserInfoFull(UpdateUserInfoFullRequest request);

    void onUpdateUserInfoFullFailed(int code, String message);
}
