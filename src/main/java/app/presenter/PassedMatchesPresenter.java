/*
 * Fetches passed-matches and liked-me count data and passes it to a TopBarListener.
 * fetchPassedMatches subscribes to DataFetchApi directly, without waiting on fetchToken. It
 * registers the subscription with addDisposable and parses the response string with parseV3 into
 * GetPassedMatchesAndLikedMeCountResponse.
 */
package app.presenter;

import app.api2.DataFetchApi;
import app.api2.DataFetchApiImpl;
import app.callback.TopBarListener;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.GetPassedMatchesAndLikedMeCountResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class PassedMatchesPresenter extends BasePresenter implements PassedMatchesContract {
    private DataFetchApi service;
    private TopBarListener view12;

    public PassedMatchesPresenter(TopBarListener view) {
        this.view12 = view;
        service = new DataFetchApiImpl();
    }

    @Override
    public void fetchPassedMatches(final BaseRequest request) {
        view12.showLoading();
        addDisposable(service.fetchData(request).subscribeWith(new CommonSubscriber<String>(view12) {
            @Override
            public void onNext(String s) {
                view12.hideLoading();
                new ResponseParser<GetPassedMatchesAndLikedMeCountResponse>(s, GetPassedMatchesAndLikedMeCountResponse.class, new ResponseParserCallBack<GetPassedMatchesAndLikedMeCountResponse>() {
                    @Override
                    public void onSuccess(GetPassedMatchesAndLikedMeCountResponse result) {
                        // The whole parsed response is passed to updateLikedMeCount.
                        view12.updateLikedMeCount(result);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Server-reported failures arrive as an error code and message through
                        // onRequestError.
                        view12.onRequestError(errorCode, errorMsg);
                    }
                }).parseV3(true);
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors only hide loading before CommonSubscriber's handling;
                // onRequestError is not called for them.
                view12.hideLoading();
                super.onError(e);
            }
        }));
    }
}
