package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

/**
 * 获取用户偏好参数
 */
public interface PreferencesApi {

    /**
     * 请求偏好参数
     */
    io.reactivex.Flowable<String> fetchPreferences(BaseRequest request);
}
