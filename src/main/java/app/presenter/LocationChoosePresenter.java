/*
 * Loads a page of LocationChooseBean items through PagedListApi.getPagedList and hands them, with
 * paging data, to a LocationListCallback. loadLocationList shows loading, requests the page from
 * inside the fetchToken callback and registers the subscription with addDisposable. onNext hides
 * loading and lets ResponseParser, with a list callback, build the ArrayList and PageBean. It then
 * reports either onLocationListLoaded or onLocationListError.
 */
package app.presenter;

import app.api2.PagedListApi;
import app.api2.PagedListApiImpl;
import app.callback.LocationListCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.common.PageBean;
import co.lorsalin.hookup.entity.request.PageRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackForList;

import java.util.ArrayList;

import app.listener.CompleteCallback;

public class LocationChoosePresenter extends BasePresenter implements LocationChooseContract {
    private LocationListCallback view62;
    private PagedListApi api;

    public LocationChoosePresenter(LocationListCallback view) {
        this.view62 = view;
        this.api = new PagedListApiImpl();
    }

    @Override
    public void loadLocationList(PageRequest request) {
        view62.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.getPagedList(request)
                        .subscribeWith(new CommonSubscriber<String>(view62) {
                            @Override
                            public void onNext(String response) {
                                view62.hideLoading();

                                // LocationChooseBean.class is the element type, while the
                                // callback's type argument is the ArrayList, so onSuccess receives
                                // a list together with its PageBean rather than a single object.
                                new ResponseParser(response, LocationChooseBean.class,
                                        new ResponseParserCallBackForList<ArrayList<LocationChooseBean>>() {
                                            @Override
                                            public void onSuccess(ArrayList<LocationChooseBean> locationList, PageBean pageBean) {
                                                view62.onLocationListLoaded(locationList, pageBean);
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                view62.onLocationListError(code, message);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A stream error only hides loading; onLocationListError is
                                // reached only for failures parsed from a response body.
                                view62.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
