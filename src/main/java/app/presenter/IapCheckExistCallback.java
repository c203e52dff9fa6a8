/*
 * Parser callback for the IAP existence check. It walks back through its subscriber and listener
 * to the presenter's view. On success it passes the result and both original requests; on failure
 * it passes the error code and message.
 */
package app.presenter;

import co.lorsalin.hookup.entity.response.IAPCheckExistResponse;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

class IapCheckExistCallback implements ResponseParserCallBack<IAPCheckExistResponse> {

    /**
     * Back-reference that this class uses only to reach listener, presenter and view7.
     */
    final IapCheckExistSubscriber subscriber;


    IapCheckExistCallback(IapCheckExistSubscriber subscriber) {
        this.subscriber = subscriber;
    }


    @Override
    public void onSuccess(IAPCheckExistResponse result) {
        subscriber.listener.presenter.view7.onIapVerifySuccess(result,
                subscriber.listener.checkRequest,
                subscriber.listener.uploadInfoRequest
                );
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        subscriber.listener.presenter.view7.onIapVerifyFailure(errorCode, errorMsg);
    }

}
