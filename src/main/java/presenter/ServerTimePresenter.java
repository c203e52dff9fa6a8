/*
 * Fetches the server's timestamp for a settings screen through the generic entry point
 * submitBaseAction. It shows loading, waits for fetchToken, calls SessionTokenApi.getSessionToken
 * and parses the response string into TimestampResponse. A successful parse goes to
 * onServerTimeSynced, and a parse-level failure goes to onHttpFailure with a code and message.
 */
package presenter;

import app.api2.SessionTokenApi;
import app.api2.SessionTokenApiImpl;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import app.presenter.BaseActionContract2;
import callback.SettingsContract;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.TimestampResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

/**
 * Reads the server's current time through SessionTokenApi (GET timestamp) and hands it to the
 * view.
 */
public class ServerTimePresenter extends BasePresenter implements BaseActionContract2 {
    /**
     * Settings screen that receives the synced time or an HTTP failure.
     */
    private SettingsContract view;
    private SessionTokenApi api;

    public ServerTimePresenter(SettingsContract view) {
        this.view = view;
        this.api = new SessionTokenApiImpl();
    }

    @Override
    public void submitBaseAction(final BaseRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.getSessionToken(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                // Hidden before parsing, so success and failure both end with
                                // loading off.
                                view.hideLoading();
                                new ResponseParser(s, TimestampResponse.class,
                                        new ResponseParserCallBack<TimestampResponse>() {
                                            @Override
                                            public void onSuccess(TimestampResponse response) {
                                                view.onServerTimeSynced(response);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                // Parse-level failure path; code and msg come from
                                                // ResponseParser.
                                                view.onHttpFailure(code, msg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network errors skip onHttpFailure and reach only
                                // CommonSubscriber's handling, after loading is hidden.
                                view.hideLoading();
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
