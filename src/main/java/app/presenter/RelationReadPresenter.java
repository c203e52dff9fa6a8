/*
 * Marks a relation as read and tells a RelationReadView how it went. markRelationRead shows
 * loading, waits for fetchToken to complete, then calls RelationReadApi.markRelationRead and
 * registers the subscription with addDisposable. parseV3(true) parses the reply against Object, so
 * the body is ignored. The view only hears onReadSuccess, or onReadFailure with a code and
 * message.
 */
package app.presenter;

import app.api2.RelationReadApi;
import app.api2.RelationReadApiImpl;
import app.callback.RelationReadView;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.RelationReadRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class RelationReadPresenter extends BasePresenter implements RelationReadContract {

    private RelationReadView view;
    private RelationReadApi api;

    public RelationReadPresenter(RelationReadView _view) {
        view = _view;
        api = new RelationReadApiImpl();
    }

    @Override
    public void markRelationRead(final RelationReadRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.markRelationRead(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String s) {
                        // Loading is hidden before the parser runs, so the view leaves its loading
                        // state before onReadSuccess or onReadFailure.
                        view.hideLoading();
                        new ResponseParser(s, Object.class,
                                new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onFailure(int code, String msg) {
                                        view.onReadFailure(code, msg);
                                    }

                                    @Override
                                    public void onSuccess(Object response) {
                                        view.onReadSuccess();
                                    }
                                }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error hides loading and goes to CommonSubscriber, not to
                        // onReadFailure.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
