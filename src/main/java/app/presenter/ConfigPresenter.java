/*
 * Loads configuration through ConfigApi for a GetConfigRequest and delivers a parsed
 * ConfigurationsBean to a ConfigView. fetchConfig shows loading, waits for fetchToken's callback,
 * then subscribes to the request and hands the subscription to addDisposable. ResponseParser uses
 * the Common callback form, so success goes to onConfigLoaded and failure goes to onConfigFailed
 * as a whole HttpResponse. A stream error hides loading and falls to CommonSubscriber's handling.
 */
package app.presenter;

import app.api2.ConfigApi;
import app.api2.ConfigApiImpl;
import app.callback.ConfigView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.request.GetConfigRequest;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import app.listener.CompleteCallback;

public class ConfigPresenter extends BasePresenter implements ConfigContract {

    private ConfigApi model;

    private ConfigView view;

    public ConfigPresenter(ConfigView view) {
        this.view = view;

        model = new ConfigApiImpl();
    }

    @Override
    public void fetchConfig(final GetConfigRequest request) {
        // Shown before fetchToken, and only onNext or onError hide it again.
        view.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                // Subscribed only inside onComplete, after the token step reports done.
                addDisposable(model.getConfig(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String o) {
                                // Hidden first so the view's loaded or failed callback runs with
                                // loading already off.
                                view.hideLoading();

                                new ResponseParser(o, ConfigurationsBean.class, new ResponseParserCallBackCommon<ConfigurationsBean>() {
                                    @Override
                                    public void onSuccess(ConfigurationsBean configurationsBean) {
                                        // Passes the parsed bean straight through, and nothing is
                                        // cached in the presenter.
                                        view.onConfigLoaded(configurationsBean);
                                    }

                                    @Override
                                    public void onFailure(HttpResponse response) {
                                        view.onConfigFailed(response);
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
