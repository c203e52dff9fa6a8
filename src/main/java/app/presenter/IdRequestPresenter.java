/*
 * Sends a CommonIDRequest through ItemByIdApi.getItemById and reports back to a
 * CommonIdRequestCallback with the same request object attached. submitIdRequest shows loading,
 * issues the call from the fetchToken callback and registers the subscription with addDisposable.
 * onNext parses the body with parseV3 into success or failure. onError reports a failure too, so
 * each outcome names the request it belongs to.
 */
package app.presenter;

import app.api2.ItemByIdApi;
import app.api2.ItemByIdApiImpl;
import app.callback.CommonIdRequestCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import app.listener.CompleteCallback;

public class IdRequestPresenter extends BasePresenter implements IdRequestContract {
    private CommonIdRequestCallback view64;
    private ItemByIdApi api;

    public IdRequestPresenter(CommonIdRequestCallback view) {
        this.view64 = view;
        this.api = new ItemByIdApiImpl();
    }

    @Override
    public void submitIdRequest(CommonIDRequest idRequest) {
        view64.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.getItemById(idRequest)
                        .subscribeWith(new CommonSubscriber<String>(view64) {
                            @Override
                            public void onNext(String response) {
                                view64.hideLoading();
                                new ResponseParser(response, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onFailure(int code, String message) {
                                                // Passing idRequest back lets a caller with several
                                                // requests in flight tell which one failed.
                                                view64.onCommonIdFailed(idRequest, code, message);
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                view64.onCommonIdSent(idRequest);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                view64.hideLoading();
                                // A stream error carries no server code, so the failure is
                                // reported as -1 with an empty message rather than the throwable's
                                // text, and then CommonSubscriber handles t.
                                view64.onCommonIdFailed(idRequest, -1, "");
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
