/*
 * Fetches the filter configuration for a FilterConfigCallback view. loadFilterConfig shows
 * loading, waits for fetchToken to complete, then calls SettingsApi.getSettings and keeps the
 * subscription via addDisposable. parseV3(true) parses the reply into a GetFilterConfigResponse,
 * which is passed to onFilterConfigLoaded.
 */
package app.presenter;

import app.api2.SettingsApi;
import app.api2.SettingsApiImpl;
import app.callback.FilterConfigCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.GetFilterConfigResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;

public class FilterConfigPresenter extends BasePresenter implements FilterConfigContract {

    private FilterConfigCallback view;
    private SettingsApi api;

    public FilterConfigPresenter(FilterConfigCallback _view) {
        view = _view;
        // SettingsApiImpl is fixed as this presenter's SettingsApi when it is constructed.
        api = new SettingsApiImpl();
    }

    @Override
    public void loadFilterConfig(final BaseRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api
                        .getSettings(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                new ResponseParser(s, GetFilterConfigResponse.class,
                                        new ResponseParserCallBackCommon<GetFilterConfigResponse>() {
                                            @Override
                                            public void onSuccess(GetFilterConfigResponse response) {
                                                view.onFilterConfigLoaded(response);
                                            }

                                            @Override
                                            public void onFailure(HttpResponse response) {
                                                view.onFailure(response);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport errors do not reach view.onFailure; they only hide
                                // loading and fall through to CommonSubscriber.
                                view.hideLoading();
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
