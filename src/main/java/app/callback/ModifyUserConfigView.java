/*
 * User config save outcome: success returns the sent request, failure gives a code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

public interface ModifyUserConfigView extends BaseView {
    void onModifyUserConfigSaved(ModifyUserConfigRequest request);

    void onModifyUserConfigError(int errorCode, String message);
}
