/*
 * Fetches a resource by URL through ResourceApi.queryResource, parses it as a LocationByIPBean
 * with Gson, and hands it to a LocationByIpCallback. showText and showMessage implement
 * TextActionContract and run the same steps: show loading, query from inside the fetchToken
 * callback, register the subscription with addDisposable, then validate and parse the body in
 * onNext. They differ only in the success callback, onLocationByIpLoaded versus
 * onLocationByIpFound. This presenter parses JSON itself instead of using ResponseParser, so it
 * reports its own error codes.
 */
package app.presenter;

import app.api2.ResourceApi;
import app.api2.ResourceApiImpl;
import app.callback.LocationByIpCallback;
import app.network.CommonSubscriber;
import app.util.JsonUtils;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.LocationByIPBean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.listener.CompleteCallback;

public class LocationPresenter2 extends BasePresenter implements TextActionContract {
    private LocationByIpCallback view59;
    private ResourceApi api;

    public LocationPresenter2(LocationByIpCallback view) {
        this.view59 = view;
        this.api = new ResourceApiImpl();
    }

    /**
     * url is queried as given; a parsed result goes to onLocationByIpLoaded.
     */
    @Override
    public void showText(String url) {
        view59.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.queryResource(url)
                        .subscribeWith(new CommonSubscriber<String>(view59) {
                            @Override
                            public void onNext(String response) {
                                view59.hideLoading();

                                try {
                                    // JsonUtils.isValidJson screens the body first, so non-JSON
                                    // text yields code 0xFF01 without reaching Gson.
                                    if (JsonUtils.isValidJson(response)) {
                                        Gson gson = new Gson();
                                        LocationByIPBean bean = gson.fromJson(response, LocationByIPBean.class);
                                        view59.onLocationByIpLoaded(bean);
                                    } else {
                                        view59.onHttpFailure(0xFF01, "response not a json string！");
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    view59.onHttpFailure(0xFF02, "json解析error");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                view59.hideLoading();
                                // Stream errors use code -1 and the throwable's message, which can
                                // be null, before CommonSubscriber's own handling.
                                view59.onHttpFailure(-1, t.getMessage());
                                super.onError(t);
                            }
                        }));
            }
        });
    }

    /**
     * Same flow as showText with only the success callback changed, so a change to parsing or
     * error codes must be made in both methods.
     */
    @Override
    public void showMessage(String url) {
        view59.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.queryResource(url)
                        .subscribeWith(new CommonSubscriber<String>(view59) {
                            @Override
                            public void onNext(String response) {
                                view59.hideLoading();

                                try {
                                    if (JsonUtils.isValidJson(response)) {
                                        Gson gson = new Gson();
                                        LocationByIPBean bean = gson.fromJson(response, LocationByIPBean.class);
                                        view59.onLocationByIpFound(bean);
                                    } else {
                                        view59.onHttpFailure(0xFF01, "response not a json string！");
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    view59.onHttpFailure(0xFF02, "json解析error");
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                view59.hideLoading();
                                view59.onHttpFailure(-1, t.getMessage());
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
