/*
 * Declares one presenter call that loads user info for a CommonUIDRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserInfoContract3 extends Presenter {
    void loadUserInfo(CommonUIDRequest request);
}
