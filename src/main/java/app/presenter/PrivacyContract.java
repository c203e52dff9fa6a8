/*
 * Presenter sub-interface with one ModifyPrivacyRequest method, implemented by PrivacyPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

public interface PrivacyContract extends Presenter {
    void modifyPrivacy(ModifyPrivacyRequest request);
}
