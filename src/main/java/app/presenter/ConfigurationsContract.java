/*
 * Presenter contract with one call that loads configurations for a BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface ConfigurationsContract extends Presenter {
    void loadConfigurations(BaseRequest request);
}
