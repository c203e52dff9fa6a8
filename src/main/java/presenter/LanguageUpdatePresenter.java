/*
 * Shows loading, waits for fetchToken to complete, then subscribes to the update request and hands
 * the subscription to addDisposable. The reply string is parsed with parseV3. A parsed success
 * calls onLanguageUpdated; a server failure calls onLanguageError with the server's code and
 * message. A transport error hides loading, reports code -1 with the exception message, and then
 * passes on to CommonSubscriber.
 */
package presenter;

import app.api2.LanguageApi;
import app.api2.LanguageApiImpl;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import callback.LanguageCallback;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateLanguageRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

/**
 * Posts the language through LanguageApi; the body of a success is not used.
 */
public class LanguageUpdatePresenter extends BasePresenter implements LanguageUpdateContract {
    private LanguageCallback view;
    private LanguageApi api;

    public LanguageUpdatePresenter(LanguageCallback view) {
        this.view = view;
        this.api = new LanguageApiImpl();
    }

    @Override
    public void updateLanguage(final UpdateLanguageRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // The request is only sent once the token step completes; request is final so the
                // inner classes can capture it.
                addDisposable(api.updateLanguage(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                // Loading is hidden before parsing, so the view has already
                                // cleared it whichever outcome follows.
                                view.hideLoading();
                                // The body is parsed as Object only so success can be told from
                                // failure; its content is not read.
                                new ResponseParser(s, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                view.onLanguageUpdated();
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onLanguageError(code, msg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // No server reply exists here, so -1 is sent in place of a server
                                // code.
                                view.onLanguageError(-1, e.getMessage());
                                // CommonSubscriber's own error handling runs only after the view
                                // has been told.
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
