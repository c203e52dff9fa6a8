/*
 * Presenter sub-interface declaring one method that takes an UpdateUserInfoRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

public interface UserInfoContract2 extends Presenter {
    void updateUserInfo(UpdateUserInfoRequest request);

}
