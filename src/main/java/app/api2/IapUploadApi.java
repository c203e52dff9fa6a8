package app.api2;

import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapUploadApi {

    /**
     * IapUploadApiImpl posts this to IAP_CONSUME_URL through postUrlYield.
     */
    io.reactivex.Flowable<String> uploadIapInfo(IAPUploadInfoRequest request);
}
