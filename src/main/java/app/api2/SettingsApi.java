/*
 * Declares getSettings; SettingsApiImpl answers it from CARDS_FILTER_URL with headers only.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface SettingsApi {

    /**
     * 获取设置
     */
    io.reactivex.Flowable<String> getSettings(BaseRequest request);
}
