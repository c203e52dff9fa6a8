/*
 * Partial user-info update outcome. Both callbacks carry the UpdateInfoOpBean, which identifies
 * the edit the result belongs to, and success also returns the request.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;

/**
 * View of UserInfoPartPresenter.
 */
public interface CertCallback extends BaseView {
    void onUpdateUserInfoPartSuccess(UpdateUserInfoPartRequest request, UpdateInfoOpBean op);

    void onUpdateUserInfoPartFailed(int code, String message, UpdateInfoOpBean op);
}
