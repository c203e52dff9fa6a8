/*
 * Declares clearUserData; the implementation calls getUrlPaged on USER_CONFIG_ALT_URL with headers
 * only.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserDataApi {

    /**
     * 清除用户数据
     */
    io.reactivex.Flowable<String> clearUserData(CommonUIDRequest request);
}
