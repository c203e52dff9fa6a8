/*
 * Updates user info for a LocationUploadCallback view and implements UserInfoContract2.
 * updateUserInfo shows loading, waits for fetchToken, then calls UpdateUserInfoApi.updateUserInfo
 * and keeps the subscription via addDisposable. parse(true) parses the reply into a
 * UserInfoResponse, rather than parseV3. Success passes the parsed object to onUserInfoUpdated,
 * and parser failures pass a code and message to onUpdateFailed.
 */
package app.presenter;

import app.api2.UpdateUserInfoApi;
import app.api2.UpdateUserInfoApiImpl;
import app.callback.LocationUploadCallback;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class UpdateUserInfoPresenter extends BasePresenter  implements UserInfoContract2{

    /**
     * The view type is LocationUploadCallback; it has to provide onUserInfoUpdated and
     * onUpdateFailed as well as the loading calls.
     */
    private LocationUploadCallback view;
    private UpdateUserInfoApi api;

    public UpdateUserInfoPresenter(LocationUploadCallback _view) {
        view = _view;
        // UpdateUserInfoApiImpl is fixed as the API here when the presenter is constructed.
        api = new UpdateUserInfoApiImpl();
    }

    @Override
    public void updateUserInfo(final UpdateUserInfoRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.updateUserInfo(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                // Loading is cleared before parsing, so either parser callback
                                // sees the view out of its loading state.
                                view.hideLoading();
                                new ResponseParser(s, UserInfoResponse.class,
                                        new ResponseParserCallBack<UserInfoResponse>() {
                                            @Override
                                            public void onSuccess(UserInfoResponse response) {
                                                view.onUserInfoUpdated(response);
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onUpdateFailed(code, msg);
                                            }
                                        }).parse(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // Unlike most sibling presenters, transport errors also reach
                                // view.onUpdateFailed. The -1 keeps them apart from server codes, and
                                // getMessage may be null.
                                view.onUpdateFailed(-1, e.getMessage());
                                // super.onError still runs after onUpdateFailed, so
                                // CommonSubscriber's own handling follows the view callback.
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
