/*
 * Delivers the loaded privacy configuration, or an error code and message when loading fails.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;

public interface PrivacyConfigView extends BaseView {
    void onPrivacyConfigLoaded(PrivacyConfigBean privacyConfigBean);

    void onPrivacyConfigError(int errorCode, String message);
}
