/*
 * Fetches short session records for a set of IM ids. fetchSessionSimple shows loading, waits for
 * fetchToken, calls SessionSimpleApi.fetchSessionSimple and parses the response string as a list
 * of SessionBean. Both a parse-level failure and a transport error reach the view through
 * onSessionFetchFailure, so the screen has one failure path to handle.
 */
package presenter;

import app.api2.SessionSimpleApi;
import app.api2.SessionSimpleApiImpl;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import callback.SessionCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.common.SessionBean;
import co.lorsalin.hookup.entity.request.FetchSessionSimpleRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import java.util.ArrayList;

/**
 * Loads the session list for the requested IM ids; the server answers with a list of SessionBean.
 */
public class SessionPresenter extends BasePresenter implements SessionContract {
    /**
     * Screen that receives the session list or a failure code and message.
     */
    private SessionCallback view;
    private SessionSimpleApi api;

    public SessionPresenter(SessionCallback view) {
        this.view = view;
        this.api = new SessionSimpleApiImpl();
    }

    @Override
    public void fetchSessionSimple(final FetchSessionSimpleRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.fetchSessionSimple(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                // SessionBean.class names the element type; the list callback
                                // receives an ArrayList of them.
                                new ResponseParser(s, SessionBean.class,
                                        new ResponseParserCallBackForList<ArrayList<SessionBean>>() {
                                            @Override
                                            public void onSuccess(ArrayList<SessionBean> list, PageBean page) {
                                                view.onSessionFetchSuccess(list);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onSessionFetchFailure(code, msg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // -1 marks a transport error rather than a server code;
                                // e.getMessage() may be null. super.onError still runs afterwards,
                                // so CommonSubscriber's handling comes after the view's callback.
                                view.onSessionFetchFailure(-1, e.getMessage());
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
