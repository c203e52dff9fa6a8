/*
 * Contract with one operation that updates user info from an UpdateUserInfoRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;

public interface UpdateUserInfoContract extends Presenter {

    void updateUserInfo(UpdateUserInfoRequest request);

}
