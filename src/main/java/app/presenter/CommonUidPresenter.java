/*
 * Sends a CommonUIDRequest through UserProfileApi.getUserProfile right away, with no fetchToken
 * step, and reports the result to a CommonUidView. Loading is shown before subscribing and hidden
 * when either a response string or a transport error arrives. ResponseParser then reads the string
 * and picks the success or failure callback; both view callbacks also receive the original
 * request.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.api2.UserProfileApi;
import app.api2.UserProfileApiImpl;
import app.callback.CommonUidView;
import app.network.CommonSubscriber;

public class CommonUidPresenter extends BasePresenter implements CommonUidContract {
    private CommonUidView view;
    private UserProfileApi api;

    public CommonUidPresenter(CommonUidView view) {
        this.view = view;
        this.api = new UserProfileApiImpl();
    }

    @Override
    public void loadCommonUid(final CommonUIDRequest request) {
        view.showLoading();
        addDisposable(api.getUserProfile(request).subscribeWith(new CommonSubscriber<String>(view) {
            @Override
            public void onNext(String str) {
                CommonUidPresenter.this.view.hideLoading();
                // The target type is Object and onSuccess drops the parsed value, so the view
                // learns only whether the call succeeded, plus the request it belongs to.
                ResponseParser responseParser = new ResponseParser(
                        str, Object.class, new ResponseParserCallBack<Object>() {
                    @Override
                    public void onFailure(int i, String str) {
                        CommonUidPresenter.this.view.onCancelUnlikeFailure(request, i, str);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        CommonUidPresenter.this.view.onCancelUnlikeSuccess(request);
                    }
                });
                responseParser.parseV3(true);
            }

            @Override
            public void onError(Throwable th) {
                CommonUidPresenter.this.view.hideLoading();
                // Loading is cleared before delegating, so it is hidden whatever the inherited
                // handler does with the error.
                super.onError(th);
            }
        }));
    }
}
