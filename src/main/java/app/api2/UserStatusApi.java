package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

/**
 * UserStatusApiImpl posts this request to CANCEL_MATCH_URL through postUrlJson.
 */
public interface UserStatusApi {

    /**
     * 获取用户配对状态
     */
    io.reactivex.Flowable<String> getUserStatus(CommonUIDRequest request);
}
