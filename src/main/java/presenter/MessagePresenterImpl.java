/*
 * Loads another user's message summary for a chat screen. loadMessageInfo shows loading, waits for
 * fetchToken to complete, then subscribes to UserSummaryApi.fetchUserSummary and hands that
 * subscription to addDisposable. The raw response string is parsed into
 * OtherUserMessageInfoResponse and goes to the view's loaded or error callback.
 */
package presenter;

import app.api2.UserSummaryApi;
import app.api2.UserSummaryApiImpl;
import app.callback.MessageCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.entity.response.OtherUserMessageInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

/**
 * Loads another user's session summary (ice breaking, session stop time) through UserSummaryApi.
 */
public class MessagePresenterImpl extends BasePresenter implements MessagePresenter {
    /**
     * Screen that receives the loading, result and error callbacks; set once in the constructor.
     */
    private MessageCallback view;
    private UserSummaryApi api;

    public MessagePresenterImpl(MessageCallback view) {
        this.view = view;
        this.api = new UserSummaryApiImpl();
    }

    @Override
    public void loadMessageInfo(final CommonUIDRequest request) {
        // Loading is shown before the token step, so it also covers the time fetchToken takes.
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // The request is sent only from fetchToken's completion callback; request is final
                // so the anonymous classes can capture it.
                addDisposable(api.fetchUserSummary(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                // Loading is hidden as soon as a body arrives, before parsing, so
                                // both parse outcomes leave it hidden.
                                view.hideLoading();
                                new ResponseParser(s, OtherUserMessageInfoResponse.class,
                                        new ResponseParserCallBackCommon<OtherUserMessageInfoResponse>() {
                                            @Override
                                            public void onSuccess(OtherUserMessageInfoResponse response) {
                                                view.onOtherUserMessageLoaded(response);
                                            }

                                            @Override
                                            public void onFailure(HttpResponse response) {
                                                // A parse-level failure reaches the view as the
                                                // whole HttpResponse, not as a code and message.
                                                view.onMessageError(response);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport errors hide loading and then go on to
                                // CommonSubscriber's handling; onMessageError is not called on
                                // this path.
                                view.hideLoading();
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
