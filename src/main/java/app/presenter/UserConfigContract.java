/*
 * Presenter sub-interface declaring one method that takes a ModifyUserConfigRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;

public interface UserConfigContract extends Presenter {
    void modifyUserConfig(ModifyUserConfigRequest request);

}
