/*
 * Deletes a relation through RelationDeleteApi and tells an OnLifecycleListener whether it worked.
 * deleteRelation, from DeleteRelationContract, shows loading, issues the call from the fetchToken
 * callback and registers the subscription with addDisposable. onNext parses the body with parseV3
 * and a ResponseParserCallBackCommon, so a failure arrives as a whole HttpResponse instead of a
 * code and message.
 */
package app.presenter;

import app.api2.RelationDeleteApi;
import app.api2.RelationDeleteApiImpl;
import app.callback.OnLifecycleListener;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.DeleteRelationRequest;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

import app.listener.CompleteCallback;

public class RelationPresenter extends BasePresenter implements DeleteRelationContract {
    private OnLifecycleListener view61;
    private RelationDeleteApi api;

    public RelationPresenter(OnLifecycleListener view) {
        this.view61 = view;
        this.api = new RelationDeleteApiImpl();
    }

    @Override
    public void deleteRelation(DeleteRelationRequest request) {
        view61.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.deleteRelation(request)
                        .subscribeWith(new CommonSubscriber<String>(view61) {
                            @Override
                            public void onNext(String response) {
                                view61.hideLoading();
                                new ResponseParser(response, Object.class,
                                        new ResponseParserCallBackCommon<Object>() {
                                            @Override
                                            public void onFailure(HttpResponse errorResponse) {
                                                // errorResponse is passed on as received, leaving
                                                // the view to read its code or message.
                                                view61.onRelationFailed(errorResponse);
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                view61.onRelationDeleted();
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A stream error has no HttpResponse, so onRelationFailed gets
                                // null, and the view's failure handling must check for null before
                                // reading it. Here the failure is reported before loading is
                                // hidden, the reverse of the order in onNext.
                                view61.onRelationFailed(null);
                                view61.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
