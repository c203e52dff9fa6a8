package app.api2;

import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public interface IapVerifyApi {

    /**
     * IapVerifyApiImpl posts this to IAP_ANDROID_URL through postUrlVerify.
     */
    io.reactivex.Flowable<String> verifyIapReceipt(IAPUploadInfoRequest request);
}
