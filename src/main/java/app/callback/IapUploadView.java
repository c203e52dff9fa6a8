/*
 * IAP upload outcome: the sent request on success, a code and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapUploadView extends BaseView {
    void onIapUploadSuccess(IAPUploadInfoRequest request);

    void onIapUploadFailure(int code, String message);
}
