package app.presenter;

import app.api2.RelationsListApi2;
import app.api2.RelationsListApiImpl2;
import app.callback.MainView;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.RelationWindowListResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

/**
 * Loads a relation page as a RelationWindowListResponse and hands it back with the request that
 * produced it, so the view can tell likes, matches and visitors apart.
 */
public class RelationPresenter2 extends BasePresenter implements RelationPresenterBase {
    private MainView view;
    private RelationsListApi2 api;

    public RelationPresenter2(MainView view) {
        this.view = view;
        this.api = new RelationsListApiImpl2();
    }

    @Override
    public void loadRelations(final GetRelationsListRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.getRelationsList(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                new ResponseParser(s, RelationWindowListResponse.class,
                                        new ResponseParserCallBack<RelationWindowListResponse>() {
                                            @Override
                                            public void onSuccess(RelationWindowListResponse response) {
                                                view.onRelationsLoaded(response, request);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onRelationsLoadFailed(code, msg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.onRelationsLoadFailed(-1, e.getMessage());
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
