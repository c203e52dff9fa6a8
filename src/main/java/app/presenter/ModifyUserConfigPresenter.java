/*
 * Saves a user configuration change for a ModifyUserConfigView and implements UserConfigContract.
 * modifyUserConfig shows loading, waits for fetchToken, then sends the request through
 * ModifyUserConfigApi and keeps the subscription via addDisposable. parseV3(true) parses the reply
 * against Object, so only whether the call succeeded matters.
 */
package app.presenter;

import app.api2.ModifyUserConfigApi;
import app.api2.ModifyUserConfigApiImpl;
import app.callback.ModifyUserConfigView;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.ModifyUserConfigRequest;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class ModifyUserConfigPresenter extends BasePresenter implements UserConfigContract {

    private ModifyUserConfigView view;
    private ModifyUserConfigApi api;

    public ModifyUserConfigPresenter(ModifyUserConfigView _view) {
        view = _view;
        api = new ModifyUserConfigApiImpl();
    }

    @Override
    public void modifyUserConfig(final ModifyUserConfigRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api
                        .modifyUserConfig(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                new ResponseParser(s, Object.class,
                                        new ResponseParserCallBack<Object>() {
                                            @Override
                                            public void onFailure(int code, String msg) {
                                                // Parser-reported failures carry the code and
                                                // message to onModifyUserConfigError.
                                                view.onModifyUserConfigError(code, msg);
                                            }

                                            @Override
                                            public void onSuccess(Object response) {
                                                // The success callback returns the original request,
                                                // not the parsed body, so the view learns what was
                                                // saved from what it sent.
                                                view.onModifyUserConfigSaved(request);
                                            }
                                        }).parseV3(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport errors clear loading but do not call
                                // onModifyUserConfigError; CommonSubscriber's onError handles
                                // them.
                                view.hideLoading();
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
