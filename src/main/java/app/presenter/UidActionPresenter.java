/*
 * Sends a CommonUIDRequest through UserStatusApi.getUserStatus and reports the result to a
 * UidActionView as an unmatch success or error. fetchUid, from UidContract, shows loading, makes
 * the call from the fetchToken callback and registers the subscription with addDisposable. onNext
 * hides loading and parses the body with parseV3. The parsed Object is ignored on success, and a
 * parsed failure passes its code and message to onUnmatchError.
 */
package app.presenter;

import app.api2.UserStatusApi;
import app.api2.UserStatusApiImpl;
import app.callback.UidActionView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import app.listener.CompleteCallback;

public class UidActionPresenter extends BasePresenter implements UidContract {
    private UidActionView view60;
    private UserStatusApi api;

    public UidActionPresenter(UidActionView view) {
        this.view60 = view;
        this.api = new UserStatusApiImpl();
    }

    @Override
    public void fetchUid(CommonUIDRequest request) {
        view60.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // request is sent as given; it is captured by the anonymous callback and read only
                // once fetchToken calls onComplete.
                addDisposable(api.getUserStatus(request)
                        .subscribeWith(new CommonSubscriber<String>(view60) {
                            @Override
                            public void onNext(String response) {
                                view60.hideLoading();
                                new ResponseParser(response, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onFailure(int code, String message) {
                                                view60.onUnmatchError(code, message);
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                view60.onUnmatchSuccess();
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A stream error does not reach onUnmatchError; only loading is
                                // hidden, then CommonSubscriber handles the throwable.
                                view60.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
