/*
 * View callback that receives a UserInfoV3Response, or the failed HttpResponse so the caller can
 * inspect it.
 */
package app.callback;

import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.base.BaseView;

public interface UserInfoV3Callback extends BaseView {

    void onUserInfoV3Loaded(UserInfoV3Response response);

    void onRequestFailed(HttpResponse response);
}
