/*
 * Requests data through ParamFetchApi with a BaseRequest and reports a parsed
 * GetPassedMatchesCountResponse to a PassedMatchesCountView. sendBaseRequest shows loading and
 * subscribes straight away, registering the subscription with addDisposable. ResponseParser sends
 * success to onPassedMatchesCountLoaded and sends failure, as status code and message, to
 * onCountFailed. A stream error hides loading and defers to CommonSubscriber.
 */
package app.presenter;

import app.api2.ParamFetchApi;
import app.api2.ParamFetchApiImpl;
import app.callback.PassedMatchesCountView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.GetPassedMatchesCountResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class PassedMatchesCountPresenter extends BasePresenter implements BaseActionContract {

    private ParamFetchApi model;

    private PassedMatchesCountView view;

    public PassedMatchesCountPresenter(PassedMatchesCountView view) {
        this.view = view;

        model = new ParamFetchApiImpl();
    }

    @Override
    public void sendBaseRequest(BaseRequest request) {
        // The request below is subscribed immediately, with no fetchToken step before it, unlike
        // the token-gated presenters.
        view.showLoading();

        addDisposable(model.fetchWithParams(request)
                .subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String o) {
                        // Hidden before parsing so both parse outcomes run with loading off.
                        view.hideLoading();

                        new ResponseParser(o, GetPassedMatchesCountResponse.class, new ResponseParserCallBack<GetPassedMatchesCountResponse>() {
                            @Override
                            public void onSuccess(GetPassedMatchesCountResponse response) {
                                view.onPassedMatchesCountLoaded(response);
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                // Failures carry the status code and message through unchanged.
                                view.onCountFailed(statusCode, message);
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
