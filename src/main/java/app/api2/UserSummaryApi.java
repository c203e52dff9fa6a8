/*
 * Declares fetchUserSummary, which takes a uid request and yields a Flowable of strings.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserSummaryApi {

    /**
     * 获取用户匹配综合信息
     */
    io.reactivex.Flowable<String> fetchUserSummary(CommonUIDRequest request);
}
