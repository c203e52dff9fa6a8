/*
 * Presenter sub-interface with one IAPUploadInfoRequest method, implemented by IapInfoPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapInfoContract extends Presenter {
    void fetchIapInfo(IAPUploadInfoRequest request);
}
