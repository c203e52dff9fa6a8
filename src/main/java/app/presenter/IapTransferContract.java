/*
 * Presenter contract for requesting an IAP transfer.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.IAPTransferRequest;

public interface IapTransferContract extends Presenter {

    void transferIap(IAPTransferRequest request);
}
