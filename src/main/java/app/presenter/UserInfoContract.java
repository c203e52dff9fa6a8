/*
 * Presenter contract for fetching user info by UID, with a boolean that is passed through to the
 * view.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserInfoContract extends Presenter {
    /**
     * 获取用户信息
     */
    public void fetchUserInfo(CommonUIDRequest request, boolean needCacheAfterFetch);
}
