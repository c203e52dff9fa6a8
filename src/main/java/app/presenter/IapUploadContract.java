/*
 * Presenter sub-interface with one IAPUploadInfoRequest method, implemented by IapUploadPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapUploadContract extends Presenter {
    void uploadIapInfo(IAPUploadInfoRequest request);
}
