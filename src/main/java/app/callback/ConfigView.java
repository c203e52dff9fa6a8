/*
 * Delivers the loaded configurations; on failure it gives the whole HttpResponse instead of a
 * separate code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface ConfigView extends BaseView {
    void onConfigLoaded(ConfigurationsBean configurations);

    void onConfigFailed(HttpResponse httpResponse);
}
