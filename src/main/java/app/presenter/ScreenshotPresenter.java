/*
 * Submits an IM session screenshot request for a ScreenshotView. sendScreenshot shows loading,
 * waits for fetchToken to complete, then calls ScreenshotApi.uploadScreenshot and keeps the
 * subscription via addDisposable. parseV3(true) parses the reply against Object. On success the
 * original request goes back to the view through onScreenshotSent, and parser failures go to
 * onScreenshotError with a code and message.
 */
package app.presenter;

import app.api2.ScreenshotApi;
import app.api2.ScreenshotApiImpl;
import app.callback.ScreenshotView;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.IMSessionScreenshotRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class ScreenshotPresenter extends BasePresenter implements ScreenshotContract {

    private ScreenshotView view;
    private ScreenshotApi api;

    public ScreenshotPresenter(ScreenshotView _view) {
        view = _view;
        api = new ScreenshotApiImpl();
    }

    @Override
    public void sendScreenshot(final IMSessionScreenshotRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.uploadScreenshot(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String s) {
                        view.hideLoading();
                        new ResponseParser(s, Object.class,
                                new ResponseParserCallBack<Object>() {
                                    @Override
                                    public void onFailure(int code, String msg) {
                                        view.onScreenshotError(code, msg);
                                    }

                                    @Override
                                    public void onSuccess(Object response) {
                                        // The captured request, not the parsed body, is what the
                                        // view receives, so it can tell which screenshot went
                                        // through.
                                        view.onScreenshotSent(request);
                                    }
                                }).parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors only hide loading and defer to CommonSubscriber;
                        // onScreenshotError is not called.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
