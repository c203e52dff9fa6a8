/*
 * Posts a BaseRequest once a token has been fetched and reports the outcome to a
 * BaseRequestCallback. The steps are: show loading, call fetchToken, then call BasePostApi, whose
 * subscription is registered with addDisposable. The response string goes through parseV3 with an
 * Object target. Success or failure is then mapped to the view's login-time callbacks.
 */
package app.presenter;

import app.api2.BasePostApi;
import app.api2.BasePostApiImpl;
import app.callback.BaseRequestCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class BaseRequestPresenter extends BasePresenter implements BaseRequestContract {
    private BasePostApi service;
    private BaseRequestCallback view9;

    public BaseRequestPresenter(BaseRequestCallback view) {
        this.view9 = view;
        service = new BasePostApiImpl();
    }

    @Override
    public void submitBaseRequest(final BaseRequest request) {
        view9.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // This runs inside onComplete, so the post is only made after fetchToken finishes.
                addDisposable(service.postBaseRequest(request).subscribeWith(new CommonSubscriber<String>(view9) {
                    @Override
                    public void onNext(String s) {
                        view9.hideLoading();
                        // The parsed body is ignored; only success, or an error code and message,
                        // reaches the view.
                        new ResponseParser<>(s, Object.class, new ResponseParserCallBack<Object>() {
                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view9.onLoginTimeError(errorCode, errorMsg);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                view9.onLoginTimeUpdated();
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors hide the loading indicator and leave the rest to
                        // CommonSubscriber, without calling onLoginTimeError.
                        view9.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
