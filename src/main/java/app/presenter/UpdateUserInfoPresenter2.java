/*
 * Updates user info once fetchToken completes, sending the UpdateUserInfoRequest through
 * UpdateUserInfoApi2 and reporting to a UserInfoCallback2. Loading is shown before the token step
 * and hidden on a response string or a transport error. The response is parsed into a
 * UserInfoResponse and delivered through onUserInfoLoaded; parser failures and transport errors
 * both end in onUserInfoError, so the view sees every failure through that one method.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.api2.UpdateUserInfoApi2;
import app.api2.UpdateUserInfoApiImpl2;
import app.listener.CompleteCallback;
import app.callback.UserInfoCallback2;
import app.network.CommonSubscriber;

public class UpdateUserInfoPresenter2 extends BasePresenter implements UpdateUserInfoContract {

    private UserInfoCallback2 view;
    private UpdateUserInfoApi2 api;

    public UpdateUserInfoPresenter2(UserInfoCallback2 view) {
        this.view = view;
        this.api = new UpdateUserInfoApiImpl2();
    }

    @Override
    public void updateUserInfo(final UpdateUserInfoRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.updateUserInfo(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String jsonStr) {
                        view.hideLoading();
                        ResponseParser parser = new ResponseParser(jsonStr, UserInfoResponse.class, new ResponseParserCallBack<UserInfoResponse>() {
                            @Override
                            public void onSuccess(UserInfoResponse entity) {
                                view.onUserInfoLoaded(entity);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                view.onUserInfoError(code, msg);
                            }
                        });
                        // This presenter calls parse rather than the parseV3 used by every other
                        // presenter in this package, so the response goes through that other
                        // parser path.
                        parser.parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Transport errors reach onUserInfoError with code -1 and an empty message
                        // before the inherited handler runs.
                        view.onUserInfoError(-1, "");
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
