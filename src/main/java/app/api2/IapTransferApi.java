package app.api2;

import co.lorsalin.hookup.entity.request.IAPTransferRequest;

public interface IapTransferApi {

    /**
     * IapTransferApiImpl posts the request to IAP_TRANSFER_URL through postUrlPending.
     */
    io.reactivex.Flowable<String> transferIap(IAPTransferRequest request);
}
