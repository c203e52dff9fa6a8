/*
 * Loads unread liked-me data: after fetchToken completes, it calls PreferencesApi.fetchPreferences
 * with the BaseRequest and reports to an UnreadLikedMeView. The loading indicator covers the token
 * step and the call, and is hidden when a response string or a transport error arrives. The string
 * is parsed into an UnReadLikedMeListResponse; onUnreadLikedMeLoaded receives it on success, and
 * onUnreadFailed receives the parser's code and message on failure.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.UnReadLikedMeListResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.api2.PreferencesApi;
import app.api2.PreferencesApiImpl;
import app.listener.CompleteCallback;
import app.callback.UnreadLikedMeView;
import app.network.CommonSubscriber;

public class UnreadLikedMePresenter extends BasePresenter implements UnreadLikedMeContract {

    private UnreadLikedMeView view;
    private PreferencesApi api;

    public UnreadLikedMePresenter(UnreadLikedMeView view) {
        this.view = view;
        this.api = new PreferencesApiImpl();
    }

    @Override
    public void loadUnreadLikedMe(final BaseRequest request) {
        view.showLoading();
        // Deferring the API call into onComplete makes it wait for the token step.
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.fetchPreferences(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String jsonStr) {
                        view.hideLoading();
                        // The whole UnReadLikedMeListResponse is passed on as one object; no
                        // separate PageBean is handed over here, unlike the list callbacks used by
                        // the DalraNia presenters.
                        ResponseParser parser = new ResponseParser(jsonStr, UnReadLikedMeListResponse.class,
                                new ResponseParserCallBack<UnReadLikedMeListResponse>() {

                                    @Override
                                    public void onSuccess(UnReadLikedMeListResponse entity) {
                                        view.onUnreadLikedMeLoaded(entity);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        view.onUnreadFailed(code, msg);
                                    }
                                });
                        parser.parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error reaches neither view callback; loading is hidden
                        // first, then the inherited handler runs.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
