/*
 * Loads boost-me data for a BoostMeView. loadBoostMe shows loading, waits for fetchToken to
 * finish, then sends the BaseRequest through BaseQueryApi.queryBase. parseV3(true) parses the
 * String reply into a BoostMeResponse. The view then gets either onBoostMeSuccess with that object
 * or onBoostMeFailed with the code and message from the parser. Network errors only hide loading
 * and go on to CommonSubscriber's own onError.
 */
package app.presenter;

import app.api2.BaseQueryApi;
import app.api2.SendMessageApiImpl;
import app.callback.BoostMeView;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class BoostMePresenter2 extends BasePresenter implements BoostMeContract2 {

    private BoostMeView view;
    private BaseQueryApi api;

    public BoostMePresenter2(BoostMeView _view) {
        view = _view;
        // The BaseQueryApi used here is a SendMessageApiImpl, fixed at construction.
        api = new SendMessageApiImpl();
    }

    @Override
    public void loadBoostMe(final BaseRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api
                        .queryBase(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                // hideLoading runs before parsing, so the view has left its
                                // loading state whichever parser callback fires.
                                new ResponseParser(s, BoostMeResponse.class,
                                        new ResponseParserCallBack<BoostMeResponse>() {
                                            @Override
                                            public void onSuccess(BoostMeResponse response) {
                                                view.onBoostMeSuccess(response);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onBoostMeFailed(code, msg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport errors skip onBoostMeFailed; only hideLoading and the
                                // inherited handler run.
                                view.hideLoading();
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
