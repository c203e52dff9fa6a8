/*
 * Loads a MediaListBean through ChatInfoApi.getChatInfo and hands it, or the failure, to a
 * MediaListView. loadMediaList shows loading, makes the call from the fetchToken callback and
 * registers the subscription with addDisposable. onNext parses the body into a single
 * MediaListBean with ResponseParser.parse, rather than the parseV3 most presenters here use.
 * onError also reports a failure, so the view hears of both parsed and stream errors.
 */
package app.presenter;

import app.api2.ChatInfoApi;
import app.api2.ChatInfoApiImpl;
import app.callback.MediaListView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.MediaListBean;
import co.lorsalin.hookup.entity.request.CommonCIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import app.listener.CompleteCallback;

public class MediaListPresenter extends BasePresenter implements MediaListContract {
    private MediaListView view68;
    private ChatInfoApi api;

    public MediaListPresenter(MediaListView view) {
        this.view68 = view;
        this.api = new ChatInfoApiImpl();
    }

    @Override
    public void loadMediaList(CommonCIDRequest request) {
        view68.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.getChatInfo(request)
                        .subscribeWith(new CommonSubscriber<String>(view68) {
                            @Override
                            public void onNext(String response) {
                                view68.hideLoading();
                                // MediaListBean.class names the type to build, and onSuccess
                                // receives it typed as MediaListBean.
                                new ResponseParser(response, MediaListBean.class,
                                        new ResponseParserCallBack<MediaListBean>() {
                                            @Override
                                            public void onSuccess(MediaListBean responseData) {
                                                view68.onMediaListLoaded(responseData);
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                view68.onMediaListFailed(code, message);
                                            }
                                        }).parse(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                view68.hideLoading();
                                // A stream error becomes code -1 with the throwable's message,
                                // through the same callback used for a failure parsed from the
                                // body, so the view need not tell the two apart.
                                view68.onMediaListFailed(-1, t.getMessage());
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
