/*
 * Sends a first-message request after fetchToken completes and reports the result to a
 * FirstMessageCallback. sendFirstMessage shows loading, then in the token callback subscribes to
 * FirstSendMsgApi and registers the subscription with addDisposable. The response string is parsed
 * with parseV3 against Object. Success passes back only the original request; failure passes an
 * error code and message.
 */
package app.presenter;

import app.api2.FirstSendMsgApi;
import app.api2.FirstSendMsgApiImpl;
import app.callback.FirstMessageCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class FirstMessagePresenter extends BasePresenter implements FirstMessageContract {
    private FirstSendMsgApi service;
    private FirstMessageCallback view5;

    public FirstMessagePresenter(FirstMessageCallback view) {
        this.view5 = view;
        service = new FirstSendMsgApiImpl();
    }

    @Override
    public void sendFirstMessage(final FirstSendMsgRequest request) {
        view5.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // The anonymous classes capture the request, which is why the parameter is final;
                // the same instance is passed back in onFirstSendMsgSuccess.
                addDisposable(service.sendFirstMsg(request).subscribeWith(new CommonSubscriber<String>(view5) {
                    @Override
                    public void onNext(String s) {
                        view5.hideLoading();
                        new ResponseParser<>(s,Object.class, new ResponseParserCallBack<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                view5.onFirstSendMsgSuccess(request);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view5.onFirstSendMsgFailure(errorCode, errorMsg);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error only hideLoading is called here, before
                        // CommonSubscriber's own handling.
                        view5.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
