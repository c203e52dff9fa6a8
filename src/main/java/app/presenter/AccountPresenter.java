/*
 * Sends a BaseRequest through SubmitApi and turns the reply into calls on a
 * CommonItemClickListener view. execute shows loading, waits for fetchToken to call back, then
 * subscribes to the request and hands the subscription to addDisposable. ResponseParser routes the
 * raw string reply to onLogout on success or to onRequestFailed on failure, and transport errors
 * go to CommonSubscriber.
 */
package app.presenter;

import app.api2.SubmitApi;
import app.api2.SubmitApiImpl;
import app.callback.CommonItemClickListener;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class AccountPresenter extends BasePresenter implements ExecuteContract {

    private SubmitApi model;

    private CommonItemClickListener view;

    public AccountPresenter(CommonItemClickListener view) {
        this.view = view;

        model = new SubmitApiImpl();
    }

    @Override
    public void execute(final BaseRequest request) {
        // Shown before the token step, so it stays up until onNext or onError hides it.
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Created only inside onComplete, so nothing is sent before fetchToken calls back.
                addDisposable(model.submitRequest(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                // Hidden before parsing, so either parse outcome finds the
                                // indicator already gone.
                                view.hideLoading();

                                new ResponseParser(o, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object entity) {
                                        // The reply is parsed as plain Object and not read, and
                                        // any success ends in onLogout.
                                        view.onLogout();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onRequestFailed(statusCode, message);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                super.onError(e);
                            }
                        })
                );
            }
        });
    }
}
