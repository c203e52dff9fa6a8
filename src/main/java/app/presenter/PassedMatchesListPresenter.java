/*
 * Requests a list through PassedMatchesApi and delivers it, with paging data, to a
 * PassedMatchesView. fetchPassedMatchesList shows loading and subscribes at once, without a
 * fetchToken step, keeping the subscription via addDisposable. ResponseParser is given
 * UserInfoV3Response and a list callback, so success yields an ArrayList of those plus a PageBean.
 * Failure yields status code and message, and a stream error hides loading and defers to
 * CommonSubscriber.
 */
package app.presenter;

import app.api2.PassedMatchesApi;
import app.api2.PassedMatchesApiImpl;
import app.callback.PassedMatchesView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;
import co.lorsalin.hookup.entity.response.UserInfoV3Response;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import java.util.ArrayList;

public class PassedMatchesListPresenter extends BasePresenter implements PassedMatchesListContract {

    private PassedMatchesApi model;

    private PassedMatchesView view;

    public PassedMatchesListPresenter(PassedMatchesView view) {
        this.view = view;

        model = new PassedMatchesApiImpl();
    }

    @Override
    public void fetchPassedMatchesList(final GetPassedMatchesListRequest request) {
        view.showLoading();

        // Subscribed directly, because this presenter does not wait on fetchToken before sending.
        addDisposable(model.getPassedMatches(request)
                .subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String o) {
                        view.hideLoading();

                        // The element class UserInfoV3Response is passed, while the callback
                        // receives an ArrayList of it together with a PageBean.
                        new ResponseParser(o, UserInfoV3Response.class, new ResponseParserCallBackForList<ArrayList<UserInfoV3Response>>() {
                            @Override
                            public void onSuccess(ArrayList<UserInfoV3Response> entity, PageBean pageBean) {
                                view.onPassedMatchesSuccess(entity, pageBean);
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                view.onPassedMatchesFailure(statusCode, message);
                            }
                        }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        super.onError(e);
                    }
                })
        );
    }
}
