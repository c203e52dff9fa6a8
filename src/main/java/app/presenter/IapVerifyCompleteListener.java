/*
 * Token-completion step of IAP verification. IapVerifyPresenter passes it to fetchToken;
 * onComplete then sends the check-exist request through the presenter's service and registers the
 * subscription with the presenter's addDisposable.
 */
package app.presenter;

import app.listener.CompleteCallback;
import co.lorsalin.hookup.entity.request.IAPCheckExistRequest;
import co.lorsalin.hookup.entity.request.IAPUploadInfoRequest;

class IapVerifyCompleteListener implements CompleteCallback {
    final IapVerifyPresenter presenter;

    final IAPCheckExistRequest checkRequest;

    /**
     * This request is not sent here; it is carried along so the success callback can hand it to
     * the view.
     */
    final IAPUploadInfoRequest uploadInfoRequest;

    IapVerifyCompleteListener(IapVerifyPresenter presenter, IAPCheckExistRequest checkRequest, IAPUploadInfoRequest uploadInfoRequest) {
        this.presenter = presenter;
        this.checkRequest = checkRequest;
        this.uploadInfoRequest = uploadInfoRequest;
    }


    @Override
    public void onComplete() {

        presenter.addDisposable(presenter.service.checkIapExist(checkRequest).subscribeWith(
                new IapCheckExistSubscriber(this, presenter.view7
        )));


    }

}
