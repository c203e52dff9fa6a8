/*
 * Submits a delete-reason request and drives the account-deletion view from the result. It shows
 * loading, subscribes to the service call and hands the subscription to addDisposable. Loading is
 * hidden on both reply and error before any outcome is reported. Success or failure is then
 * decided by parsing the reply body.
 */
package deletereason;

import app.chat.api.DeleteReasonService;
import app.chat.api.DeleteReasonServiceImpl;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.DeleteReasonRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import deleteaccount.DeleteAccountView;

public class DeleteReasonPresenter extends BasePresenter implements DeleteReasonView {
    /**
     * Created once in the constructor; each deleteReason() call issues a fresh request through it.
     */
    private DeleteReasonService model;

    private DeleteAccountView view2;

    public DeleteReasonPresenter(DeleteAccountView view) {
        this.view2 = view;
        model = new DeleteReasonServiceImpl();
    }

    @Override
    public void deleteReason(DeleteReasonRequest request) {
        view2.showLoading();

        // CommonSubscriber also receives the view, for the base class's own handling in onError
        // and onComplete.
        addDisposable(model.requestDeleteReason(request).subscribeWith(new CommonSubscriber<String>(view2) {
            @Override
            public void onNext(String s) {
                view2.hideLoading();
                // The response body decides the outcome: the parser routes to onDeleteAccountSuccess, or to
                // onHttpFailure with the server's code and message, even when the call itself
                // succeeded.
                ResponseParser responseParser = new ResponseParser(s, Object.class, new ResponseParserCallBack<Object>() {
                    @Override
                    public void onSuccess(Object request) {
                        view2.onDeleteAccountSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msgContent) {
                        view2.onHttpFailure(code, msgContent);
                    }
                });
                responseParser.parseV3(true);
            }

            @Override
            public void onError(Throwable t) {
                view2.hideLoading();
                // Loading is hidden first, then the base subscriber's error handling still runs.
                super.onError(t);
            }

            @Override
            public void onComplete() {
                // Adds nothing beyond the base completion handling; the outcome was already
                // reported in onNext.
                super.onComplete();
            }
        }));

    }
}
