/*
 * Runs the boost re-check request for a BoostCheckAgainView and reports the outcome back to that
 * view. checkBoostAgain shows loading and waits for fetchToken to complete. It then subscribes to
 * BoostCheckApi.checkBoostAgain and keeps the subscription through addDisposable.
 * ResponseParser.parseV3(true) parses the raw String reply with Object as the target type, so only
 * the success or failure verdict reaches the view, never the body. Loading is hidden in both
 * onNext and onError before anything else runs.
 */
package app.presenter;

import app.api2.BoostCheckApi;
import app.api2.BoostCheckApiImpl;
import app.callback.BoostCheckAgainView;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class BoostCheckAgainPresenter extends BasePresenter implements BoostAgainContract {

    private BoostCheckAgainView view;
    private BoostCheckApi api;

    public BoostCheckAgainPresenter(BoostCheckAgainView _view) {
        view = _view;
        // The concrete BoostCheckApiImpl is created here, so this presenter cannot be given a
        // different BoostCheckApi from outside.
        api = new BoostCheckApiImpl();
    }

    @Override
    public void checkBoostAgain(final BoostCheckAgainRequest request) {
        view.showLoading();
        // The request is only built and sent inside onComplete, so nothing goes out until
        // fetchToken signals completion.
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(
                        api.checkBoostAgain(request)
                                .subscribeWith(new CommonSubscriber<String>(view) {
                                    @Override
                                    public void onNext(String s) {
                                        view.hideLoading();
                                        new ResponseParser(s, Object.class,
                                                new ResponseParserCallBack<Object>() {
                                                    @Override
                                                    public void onFailure(int code, String msg) {
                                                        view.onBoostCheckFailed(code, msg);
                                                    }

                                                    @Override
                                                    public void onSuccess(Object response) {
                                                        view.onBoostCheckSuccess();
                                                    }
                                                }).parseV3(true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.hideLoading();
                                        // super.onError runs after hideLoading and leaves further
                                        // error handling to CommonSubscriber, which was given the
                                        // view; onBoostCheckFailed is not called for transport
                                        // errors.
                                        super.onError(e);
                                    }
                                }));
            }
        });
    }
}
