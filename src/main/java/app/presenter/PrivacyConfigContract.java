/*
 * Presenter sub-interface with one BaseRequest method, implemented by PrivacyConfigPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface PrivacyConfigContract extends Presenter {
    void fetchPrivacyConfig(BaseRequest request);

}
