/*
 * Declares getSessionToken; its implementation answers through getTimestamp.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface SessionTokenApi {

    /**
     * 获取token
     */
    io.reactivex.Flowable<String> getSessionToken(BaseRequest request);
}
