/*
 * Drives the add-media flow for a FaceCheckCallback view. addMediaWithPath shows loading and waits
 * for fetchToken to complete. It then subscribes to the API call and registers the subscription
 * through addDisposable. The response string is parsed into AddMediaResponse and routed to the
 * view's success or failure callback; both callbacks also receive the original request.
 */
package app.presenter;

import app.api2.AddMediaApi;
import app.api2.AddMediaApiImpl;
import app.callback.FaceCheckCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;
import co.lorsalin.hookup.entity.response.AddMediaResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class AddMediaPresenter extends BasePresenter implements AddMediaContract {
    private AddMediaApi service;
    private FaceCheckCallback view4;

    public AddMediaPresenter(FaceCheckCallback view) {
        this.view4 = view;
        service = new AddMediaApiImpl();
    }

    @Override
    public void addMediaWithPath(final AddMediaWithPathRequest request) {
        view4.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // The request is only sent from inside onComplete, so it goes out after fetchToken
                // finishes. The subscription is handed to the base presenter through
                // addDisposable.
                addDisposable(service.addMediaWithPath(request).subscribeWith(new CommonSubscriber<String>(view4) {
                    @Override
                    public void onNext(String s) {
                        view4.hideLoading();
                        // This presenter calls parse rather than the parseV3 that the other
                        // presenters use.
                        new ResponseParser<AddMediaResponse>(s, AddMediaResponse.class, new ResponseParserCallBack<AddMediaResponse>() {
                            @Override
                            public void onSuccess(AddMediaResponse result) {
                                view4.onAddMediaSuccess(result, request);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view4.onAddMediaFailed(errorCode, errorMsg, request);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view4.hideLoading();
                        // Transport errors reach the view as code -1 with an empty message, before
                        // CommonSubscriber's own handling runs.
                        view4.onAddMediaFailed(-1, "", request);
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
