/*
 * Delivers super flip info; on failure it gives the whole HttpResponse instead of a separate code
 * and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.SuperFlipInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

public interface SuperFlipInfoView extends BaseView {
    void onSuperFlipInfoLoaded(SuperFlipInfoResponse response);

    void onSuperFlipFailed(HttpResponse httpResponse);
}
