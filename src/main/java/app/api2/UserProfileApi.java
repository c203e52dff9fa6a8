package app.api2;

import co.lorsalin.hookup.entity.request.CommonUIDRequest;

/**
 * UserProfileApiImpl posts the UID request to USER_CONFIG_URL through postUserProfile.
 */
public interface UserProfileApi {

    /**
     * 拉取用户数据
     */
    io.reactivex.e<String> getUserProfile(CommonUIDRequest request);
}
