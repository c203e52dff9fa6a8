/*
 * Starts IAP verification. verifyIap shows loading and hands fetchToken an
 * IapVerifyCompleteListener, which sends the request. The helper classes in this package read
 * service and view7 directly, which is why both fields are package-private.
 */
package app.presenter;

import app.api2.IapCheckExistApi;
import app.api2.IapCheckExistApiImpl;
import app.callback.IapVerifyCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

public class IapVerifyPresenter extends BasePresenter implements IapVerifyContract {
    IapCheckExistApi service;
    IapVerifyCallback view7;

    public IapVerifyPresenter(IapVerifyCallback view) {
        this.view7 = view;
        service = new IapCheckExistApiImpl();
    }


    @Override
    public void verifyIap(final IAPCheckExistRequest checkRequest, final IAPUploadInfoRequest uploadInfoRequest) {
        view7.showLoading();
        fetchToken(new IapVerifyCompleteListener(this, checkRequest, uploadInfoRequest));
    }

}
