/*
 * Sends a BlockRequest through BlockApi and reports the result to a BlockView. blockUser shows
 * loading, waits for fetchToken's callback, then subscribes and registers the subscription with
 * addDisposable. The string reply goes through ResponseParser: success calls onBlockSuccess with
 * the original request, and failure calls onBlockFailure with status code and message. Transport
 * errors fall to CommonSubscriber after the indicator is hidden.
 */
package app.presenter;

import app.api2.BlockApi;
import app.api2.BlockApiImpl;
import app.callback.BlockView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BlockRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class BlockPresenter extends BasePresenter implements BlockContract {

    private BlockApi model;

    private BlockView view;

    public BlockPresenter(BlockView view) {
        this.view = view;

        model = new BlockApiImpl();
    }

    @Override
    public void blockUser(final BlockRequest request) {
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Runs only once fetchToken invokes onComplete, and before that nothing is sent.
                addDisposable(model.block(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                view.hideLoading();

                                new ResponseParser(o, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object entity) {
                                        view.onBlockSuccess(request);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onBlockFailure(statusCode, message);
                                    }
                                }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // Hides loading first, then lets CommonSubscriber's base onError
                                // handle the throwable.
                                super.onError(e);
                            }
                        })
                );
            }
        });
    }
}
