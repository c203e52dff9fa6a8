package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;

/**
 * View of UserInfoPresenter: the own user's info, and whether to cache it after the fetch.
 */
public interface LoginCallback extends BaseView {
    void onOwnUserInfoSuccess(UserInfoV3Response response, boolean isNeedCover);

    void onOwnUserInfoFailed(HttpResponse response);
}
