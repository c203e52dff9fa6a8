/*
 * Login outcome: the logged-in user's info on success, the whole HttpResponse on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;

/**
 * View of LoginPresenter.
 */
public interface UserInfoCallback extends BaseView {
    void onLoginSuccess(UserInfoV3Response userInfo);

    void onLoginFailed(HttpResponse response);
}
