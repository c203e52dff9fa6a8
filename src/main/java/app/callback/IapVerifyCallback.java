/*
 * IAP existence check outcome. Success carries the check response together with both the check
 * request and the upload request; failure gives only a code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;
import co.lorsalin.hookup.entity.response.IAPCheckExistResponse;

public interface IapVerifyCallback extends BaseView {
    void onIapVerifySuccess(IAPCheckExistResponse response, IAPCheckExistRequest verifyRequest, IAPUploadInfoRequest request);

    void onIapVerifyFailure(int code, String message);
}
