/*
 * Sends a like request and returns the result to a LikeCallback view. like shows loading, waits
 * for fetchToken, then calls LikeApi.likeUser and keeps the subscription through addDisposable.
 * parseV3(true) parses the reply into a LikeResponse. On success the view gets the response
 * together with the original request and the isMatched flag given by the caller. On a parser
 * failure it gets onLikeError with a code and message.
 */
package app.presenter;

import app.api2.LikeApi;
import app.api2.LikeApiImpl;
import app.callback.LikeCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LikeRequest;
import co.lorsalin.hookup.entity.response.LikeResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class LikePresenter extends BasePresenter implements LikeContract {

    /**
     * Unlike the sibling presenters, these two fields are package-private, so other classes in
     * app.presenter can read or replace them.
     */
    LikeCallback view;
    LikeApi api;

    public LikePresenter(LikeCallback _view) {
        view = _view;
        api = new LikeApiImpl();
    }

    @Override
    public void like(final LikeRequest request, final boolean isMatched) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.likeUser(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                new ResponseParser(s, LikeResponse.class,
                                        new ResponseParserCallBack<LikeResponse>() {
                                            @Override
                                            public void onSuccess(LikeResponse response) {
                                                // request and isMatched are captured final
                                                // parameters, so the view receives exactly the
                                                // values passed to this like call.
                                                view.onLikeResult(response,request,isMatched);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onLikeError(code, msg);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A transport error only hides loading and defers to
                                // CommonSubscriber; onLikeError is not called.
                                view.hideLoading();
                                super.onError(e);
                            }
                        })
                );
            }
        });
    }
}
