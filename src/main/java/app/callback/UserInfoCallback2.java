/*
 * View callback that receives a UserInfoResponse, or an error status and message when loading
 * fails.
 */
package app.callback;

import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.base.BaseView;

public interface UserInfoCallback2 extends BaseView {

    void onUserInfoLoaded(UserInfoResponse response);

    void onUserInfoError(int status,String msg);
}
