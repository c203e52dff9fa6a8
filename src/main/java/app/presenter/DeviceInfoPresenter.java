/*
 * Sends an UpdateDeviceInfoRequest through DeviceInfoApi and tells a DeviceInfoListener whether it
 * worked. updateDeviceInfo shows loading, waits for the callback given to fetchToken, then
 * subscribes to the API call and registers it with addDisposable. A body from onNext is parsed
 * with parseV3. Success triggers onReload, and a parsed failure goes to onHttpFailure with the
 * server's code and message.
 */
package app.presenter;

import app.api2.DeviceInfoApi;
import app.api2.DeviceInfoApiImpl;
import app.callback.DeviceInfoListener;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

import app.listener.CompleteCallback;

public class DeviceInfoPresenter extends BasePresenter implements DeviceInfoContract {
    private DeviceInfoListener view70;
    private DeviceInfoApi api;

    public DeviceInfoPresenter(DeviceInfoListener view) {
        this.view70 = view;
        this.api = new DeviceInfoApiImpl();
    }

    @Override
    public void updateDeviceInfo(UpdateDeviceInfoRequest deviceInfoRequest) {
        // Shown before the token step so the wait for fetchToken is covered too; onNext and
        // onError hide it again.
        view70.showLoading();

        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.updateDeviceInfo(deviceInfoRequest)
                        .subscribeWith(new CommonSubscriber<String>(view70) {
                            @Override
                            public void onNext(String response) {
                                view70.hideLoading();
                                new ResponseParser(response, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onFailure(int errorCode, String errorMessage) {
                                                view70.onHttpFailure(errorCode, errorMessage);
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                // A successful update carries no data that is used;
                                                // the parsed Object is ignored and the view is only
                                                // told to reload.
                                                view70.onReload();
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Unlike a parsed failure, a stream error does not call
                                // onHttpFailure here; only loading is hidden before
                                // CommonSubscriber handles the throwable.
                                view70.hideLoading();
                                super.onError(t);
                            }
                        }));
            }
        });
    }
}
