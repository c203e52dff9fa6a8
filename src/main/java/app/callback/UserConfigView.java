/*
 * Delivers the user config response; on failure it gives the whole HttpResponse instead of a
 * separate code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.UserConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface UserConfigView extends BaseView {
    void onUserConfigLoaded(UserConfigResponse response);

    void onUserConfigFailed(HttpResponse httpResponse);
}
