/*
 * Declares one presenter call that loads user config for a CommonUIDRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

public interface UserConfigContract2 extends Presenter {
    void loadUserConfig(CommonUIDRequest request);
}
