package app.api2;

import co.lorsalin.hookup.entity.request.IAPTransferRequest;

public interface IapTransferApi {

    /**
     * IapTransferApiImpl posts the request to IAP_TRANSFER_URL through transferIap.
     */
    io.reactivex.e<String> transferIap(IAPTransferRequest request);
}
