/*
 * Presenter sub-interface with one GetConfigRequest method, implemented by ConfigPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetConfigRequest;

public interface ConfigContract extends Presenter {
    void fetchConfig(GetConfigRequest request);

}
