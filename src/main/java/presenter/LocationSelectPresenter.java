/*
 * Shows loading, then sends the selection once fetchToken completes, and hands the subscription to
 * addDisposable. On a reply, loading is hidden and parseV3 decides the outcome: success calls
 * onCommonRequestSent, and a server failure calls onCommonError with the server's code and
 * message. A transport error instead hides loading and reports -1 with the exception message
 * before CommonSubscriber handles it.
 */
package presenter;

import app.api2.LocationSelectApi;
import app.api2.LocationSelectApiImpl;
import app.callback.CommonRequestCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

/**
 * Sends the selected location id and echoes the request back on success, so the view knows which
 * id is now in use.
 */
public class LocationSelectPresenter extends BasePresenter implements LocationSelectContract {
    private CommonRequestCallback view;
    private LocationSelectApi api;

    public LocationSelectPresenter(CommonRequestCallback view) {
        this.view = view;
        // Each presenter makes its own API object, which it uses for its whole life.
        this.api = new LocationSelectApiImpl();
    }

    @Override
    public void selectLocation(final CommonIDRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Nothing is sent until the token step finishes; request is captured here and
                // again in the success callback below.
                addDisposable(api.selectLocation(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                // Hidden before parsing, so loading is already off when either
                                // onCommonRequestSent or onCommonError runs.
                                view.hideLoading();
                                new ResponseParser(s, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                // Passes back the very object given to
                                                // selectLocation, not anything from the reply. For
                                                // example, a request made for id 7 comes back here
                                                // still holding 7.
                                                view.onCommonRequestSent(request);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onCommonError(code, msg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // -1 marks a failure that has no server code, because no reply was
                                // received.
                                view.onCommonError(-1, e.getMessage());
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
