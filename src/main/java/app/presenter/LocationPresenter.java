/*
 * Saves a location by waiting for fetchToken, then sending the LocationAddOrEditRequest through
 * LocationSaveApi and reporting to a LocationSaveCallback. Loading appears before the token step
 * and is hidden when a response string or a transport error arrives. The string is parsed into a
 * CommonIdResponse; on success, onLocationSaved receives both the original request and that
 * response, while a parser failure passes its code and message to onLocationSaveError.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.response.CommonIdResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.api2.LocationSaveApi;
import app.api2.LocationSaveApiImpl;
import app.listener.CompleteCallback;
import app.callback.LocationSaveCallback;
import app.network.CommonSubscriber;

/**
 * 保存位置信息：Presenter层
 *
 */
public class LocationPresenter extends BasePresenter implements LocationContract {
    private LocationSaveCallback view;

    private LocationSaveApi api;

    public LocationPresenter(LocationSaveCallback view) {
        this.view = view;
        this.api = new LocationSaveApiImpl();
    }

    @Override
    public void addOrEditLocation(final LocationAddOrEditRequest request) {
        view.showLoading();
        // The save request is created only in onComplete, so it goes out after the token step and
        // not before.
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.saveLocation(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String str) {
                        view.hideLoading();
                        ResponseParser parser = new ResponseParser(
                                str, CommonIdResponse.class, new ResponseParserCallBack<CommonIdResponse>() {
                            @Override
                            public void onFailure(int i, String str) {
                                view.onLocationSaveError(i, str);
                            }

                            @Override
                            public void onSuccess(CommonIdResponse commonIdResponse) {
                                view.onLocationSaved(request, commonIdResponse);
                            }
                        });
                        parser.parseV3(true);
                    }

                    @Override
                    public void onError(Throwable th) {
                        // A transport error calls neither view callback; it only clears loading
                        // and falls through to the inherited handler.
                        view.hideLoading();
                        super.onError(th);
                    }
                }));
            }
        });
    }
}
