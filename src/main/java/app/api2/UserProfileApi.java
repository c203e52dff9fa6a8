package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

/**
 * UserProfileApiImpl posts the UID request to CANCEL_UNLIKE_URL through postUrlGroup.
 */
public interface UserProfileApi {

    /**
     * 拉取用户数据
     */
    io.reactivex.Flowable<String> getUserProfile(CommonUIDRequest request);
}
