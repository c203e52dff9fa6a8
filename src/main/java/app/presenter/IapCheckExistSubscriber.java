/*
 * Subscriber for the IAP existence check. It hides the presenter's loading indicator on either
 * outcome. On a response it parses the string into IAPCheckExistResponse with parseV3 and hands
 * the result to an IapCheckExistCallback built around itself.
 */
package app.presenter;

import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.IAPCheckExistResponse;
import co.lorsalin.hookup.network.response.ResponseParser;

class IapCheckExistSubscriber extends CommonSubscriber<String> {
    final IapVerifyCompleteListener listener;

    IapCheckExistSubscriber(IapVerifyCompleteListener listener, BaseView view) {
        super(view);
        this.listener = listener;
    }


    @Override
    public void onNext(String s) {
        listener.presenter.view7.hideLoading();
        new ResponseParser<>(s, IAPCheckExistResponse.class,
                new IapCheckExistCallback(this)).parseV3(true);
    }

    @Override
    public void onError(Throwable e) {
        listener.presenter.view7.hideLoading();

        super.onError(e);
    }

}
