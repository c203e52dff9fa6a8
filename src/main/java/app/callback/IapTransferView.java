/*
 * IAP transfer outcome: the sent request on success, a code and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;

public interface IapTransferView extends BaseView {
    void onIapTransferSuccess(IAPTransferRequest request);

    void onIapTransferFailure(int code, String message);
}
