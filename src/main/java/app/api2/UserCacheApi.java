/*
 * Declares removeUserCache; the implementation calls getUrl on OTHER_USER_URL plus the uid.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserCacheApi {

    /**
     * 移除用户缓存
     */
    io.reactivex.Flowable<String> removeUserCache(CommonUIDRequest request);
}
