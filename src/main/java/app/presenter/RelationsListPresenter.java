/*
 * Loads a relations list of UserInfoV3Response items for a FlipsListView. loadRelationsList shows
 * loading, waits for fetchToken, then calls RelationsListApi.getRelationsList and keeps the
 * subscription via addDisposable. ResponseParser is given the element type with a list callback,
 * so parseV3(true) delivers an ArrayList of those items plus a PageBean.
 */
package app.presenter;

import app.api2.RelationsListApi;
import app.api2.RelationsListApiImpl;
import app.callback.FlipsListView;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import java.util.ArrayList;

public class RelationsListPresenter extends BasePresenter implements RelationsListContract {

    private FlipsListView view;
    private RelationsListApi api;

    public RelationsListPresenter(FlipsListView _view) {
        view = _view;
        api = new RelationsListApiImpl();
    }

    @Override
    public void loadRelationsList(final GetRelationsListRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api
                        .getRelationsList(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                new ResponseParser(s, UserInfoV3Response.class,
                                        new ResponseParserCallBackForList<ArrayList<UserInfoV3Response>>() {
                                            @Override
                                            public void onSuccess(ArrayList<UserInfoV3Response> response, PageBean pageBean) {
                                                // The original request goes back with the results,
                                                // so the view can match this list and PageBean to
                                                // the request that produced them.
                                                view.onRelationsListSuccess(response, pageBean, request);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onRelationsListFailure(code, msg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors before a reply hide loading but skip
                                // onRelationsListFailure.
                                view.hideLoading();
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
