/*
 * Declares one call that takes a cid request and yields a Flowable of strings.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.CommonCIDRequest;

public interface ChatInfoApi {

    /**
     * 获取群组信息
     *
     * @param request { cid }
     */
    io.reactivex.Flowable<String> getChatInfo(CommonCIDRequest request);
}
