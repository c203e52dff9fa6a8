/*
 * User-info update outcome: the returned UserInfoResponse on success, a code and message on
 * failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserInfoResponse;

/**
 * View of UpdateUserInfoPresenter.
 */
public interface LocationUploadCallback extends BaseView {
    void onUserInfoUpdated(UserInfoResponse response);

    void onUpdateFailed(int code, String msg);
}
