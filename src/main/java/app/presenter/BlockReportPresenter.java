/*
 * Sends a BlockAndReportRequest through BlockAndReportApi and reports to a BlockReportView.
 * blockAndReport shows loading, waits for fetchToken to call back, then subscribes to the request
 * and keeps the subscription via addDisposable. ResponseParser reads the raw reply as plain
 * Object. Success echoes the original request to onBlockAndReportSuccess, failure passes status
 * code and message to onBlockAndReportFailure, and a stream error hides loading and defers to
 * CommonSubscriber.
 */
package app.presenter;

import app.api2.BlockAndReportApi;
import app.api2.BlockAndReportApiImpl;
import app.callback.BlockReportView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BlockAndReportRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class BlockReportPresenter extends BasePresenter implements BlockReportContract {

    private BlockAndReportApi model;

    private BlockReportView view;

    public BlockReportPresenter(BlockReportView view) {
        this.view = view;

        model = new BlockAndReportApiImpl();
    }

    @Override
    public void blockAndReport(final BlockAndReportRequest request) {
        // Shown before the token step, and onNext and onError are the two places that hide it.
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(model.blockAndReport(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                // Hidden before parsing so success and failure both leave the
                                // indicator down.
                                view.hideLoading();

                                new ResponseParser(o, Object.class, new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object entity) {
                                        // The parsed entity is ignored, and the view gets back the
                                        // request it sent.
                                        view.onBlockAndReportSuccess(request);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onBlockAndReportFailure(statusCode, message);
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
