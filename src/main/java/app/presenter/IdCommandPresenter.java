/*
 * Submits a CommonIDRequest through ItemDetailApi.getItemDetail and reports only failures to an
 * AccountView. submitIdCommand shows loading, sends the request from inside the fetchToken
 * callback, and keeps the subscription through addDisposable. onNext hides loading and parses the
 * body with parseV3. A parsed failure goes to onServerError, while success produces no view call.
 * Stream errors hide loading and are left to CommonSubscriber.
 */
package app.presenter;

import app.api2.ItemDetailApi;
import app.api2.ItemDetailApiImpl;
import app.callback.AccountView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import app.listener.CompleteCallback;

public class IdCommandPresenter extends BasePresenter implements IdCommandContract {
    /**
     * Receives loading state and server errors; it is also handed to CommonSubscriber as its view.
     */
    private AccountView view65;
    private ItemDetailApi api;

    public IdCommandPresenter(AccountView view) {
        this.view65 = view;
        this.api = new ItemDetailApiImpl();
    }

    @Override
    public void submitIdCommand(CommonIDRequest request) {
        view65.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // request is captured by the anonymous callbacks, so it must stay effectively
                // final; it is read only when fetchToken calls onComplete.
                addDisposable(api.getItemDetail(request)
                        .subscribeWith(new CommonSubscriber<String>(view65) {
                            @Override
                            public void onNext(String response) {
                                view65.hideLoading();
                                new ResponseParser(response, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onFailure(int code, String message) {
                                                // Failure codes and messages parsed from the body
                                                // are passed on unchanged.
                                                view65.onServerError(code, message);
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                // The view has no success callback; loading was
                                                // hidden above, and success reports no failure.
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                view65.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
