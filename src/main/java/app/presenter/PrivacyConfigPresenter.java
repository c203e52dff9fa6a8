/*
 * Posts a BaseRequest through BasePayloadApi and delivers the reply, parsed as a
 * PrivacyConfigBean, to a PrivacyConfigView. fetchPrivacyConfig shows loading, waits for
 * fetchToken to call back, then subscribes and registers the subscription with addDisposable.
 * Success hands the bean to onPrivacyConfigLoaded, and failure hands status code and message to
 * onPrivacyConfigError. A stream error hides loading before CommonSubscriber takes over.
 */
package app.presenter;

import app.api2.BasePayloadApi;
import app.api2.BasePayloadApiImpl;
import app.callback.PrivacyConfigView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.listener.CompleteCallback;

public class PrivacyConfigPresenter extends BasePresenter implements PrivacyConfigContract {

    private PrivacyConfigView view;

    private BasePayloadApi model;

    public PrivacyConfigPresenter(PrivacyConfigView view) {
        this.view = view;

        model = new BasePayloadApiImpl();
    }

    @Override
    public void fetchPrivacyConfig(final BaseRequest request) {
        // Shown before the token step, and only onNext or onError lower it.
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Built inside onComplete, so the post waits for fetchToken.
                addDisposable(model.postBasePayload(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                // Hidden before parsing so loaded and error callbacks both see
                                // loading off.
                                view.hideLoading();

                                new ResponseParser(o, PrivacyConfigBean.class, new ResponseParserCallBack<PrivacyConfigBean>() {
                                    @Override
                                    public void onSuccess(PrivacyConfigBean configBean) {
                                        // The parsed bean goes straight to the view, and the
                                        // presenter keeps no copy.
                                        view.onPrivacyConfigLoaded(configBean);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String message) {
                                        view.onPrivacyConfigError(statusCode, message);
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
        });
    }
}
