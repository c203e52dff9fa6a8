/*
 * Loads configuration data and hands it to an ActivityLifecycle view. loadConfigurations shows
 * loading, waits for fetchToken, then calls MapFetchApi.fetchWithMaps and keeps the subscription
 * with addDisposable. ResponseParser.parse(true) parses the String reply into a
 * ConfigurationsBean, rather than the parseV3 used by most sibling presenters. Success goes to
 * onConfigLoaded and parser failures go to the generic onHttpFailure.
 */
package app.presenter;

import app.api2.MapFetchApi;
import app.api2.MapFetchApiImpl;
import app.callback.ActivityLifecycle;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class ConfigurationsPresenter extends BasePresenter implements ConfigurationsContract {

    /**
     * The view is typed as the general ActivityLifecycle callback rather than a screen-specific
     * view, and that type supplies onConfigLoaded and onHttpFailure.
     */
    private ActivityLifecycle view;
    private MapFetchApi api;

    public ConfigurationsPresenter(ActivityLifecycle _view) {
        view = _view;
        api = new MapFetchApiImpl();
    }

    @Override
    public void loadConfigurations(final BaseRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.fetchWithMaps(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                new ResponseParser(s, ConfigurationsBean.class,
                                        new ResponseParserCallBack<ConfigurationsBean>() {
                                            @Override
                                            public void onSuccess(ConfigurationsBean response) {
                                                view.onConfigLoaded(response);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onHttpFailure(code, msg);
                                            }
                                        }).parse(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a transport error only loading is cleared; onHttpFailure
                                // receives only failures the parser reports.
                                view.hideLoading();
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
