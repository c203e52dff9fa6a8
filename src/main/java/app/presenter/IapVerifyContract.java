/*
 * Declares IAP verification, which takes the check-exist request together with an upload-info
 * request that is passed through to the success result.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapVerifyContract extends Presenter {
    /**
     * IAP 验证
     */
    void verifyIap(IAPCheckExistRequest request, IAPUploadInfoRequest uploadInfoRequest);
}
