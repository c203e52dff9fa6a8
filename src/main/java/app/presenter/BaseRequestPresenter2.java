/*
 * Sends a BaseRequest through CommonInfoApi.getCommonInfo and reports the outcome to a
 * BaseRequestView as delete success or failure. submitBaseRequest shows loading, then issues the
 * call only inside the callback handed to fetchToken, and registers the resulting subscription
 * with addDisposable. The subscriber parses the string body with ResponseParser.parse. A handled
 * flag ties onNext to onComplete, so a stream that ends without any item still reports success
 * once.
 */
package app.presenter;

import app.api2.CommonInfoApi;
import app.api2.CommonInfoApiImpl;
import app.callback.BaseRequestView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import app.listener.CompleteCallback;

public class BaseRequestPresenter2 extends BasePresenter implements BaseRequestContract2 {
    /**
     * The view that gets loading state and results; it is also passed to CommonSubscriber as its
     * view.
     */
    private BaseRequestView view66;
    private CommonInfoApi api;

    public BaseRequestPresenter2(BaseRequestView view) {
        this.view66 = view;
        this.api = new CommonInfoApiImpl();
    }

    @Override
    public void submitBaseRequest(BaseRequest request) {
        // Loading is shown before fetchToken, so the wait for the token step is covered too;
        // onNext, onComplete and onError each call hideLoading.
        view66.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.getCommonInfo(request)
                        .subscribeWith(new CommonSubscriber<String>(view66) {
                            // Per-subscription flag. Example: if the server's body parses as a
                            // failure, onDeleteFailed runs and handled is true, so onComplete
                            // hides loading but does not follow the failure with onDeleteSuccess.
                            private boolean handled;

                            @Override
                            public void onNext(String response) {
                                view66.hideLoading();
                                handled = true;
                                new ResponseParser(response, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onFailure(int code, String message) {
                                                view66.onDeleteFailed(code, message);
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                view66.onDeleteSuccess();
                                            }
                                        }).parse(true);
                            }

                            @Override
                            public void onComplete() {
                                // Runs after onNext on normal completion. super.onComplete goes
                                // first, then loading is hidden once more and success is reported
                                // unless onNext already reported a result.
                                super.onComplete();
                                view66.hideLoading();
                                if (!handled) {
                                    view66.onDeleteSuccess();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Transport or stream errors surface as code -1 with the
                                // throwable's message, before CommonSubscriber's own error
                                // handling runs.
                                view66.hideLoading();
                                view66.onDeleteFailed(-1, t.getMessage());
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
