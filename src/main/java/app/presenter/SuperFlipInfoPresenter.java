/*
 * Queries status through StatusApi2 after fetchToken completes and delivers a
 * SuperFlipInfoResponse to a SuperFlipInfoView. Loading spans both the token step and the call,
 * ending when a response string or a transport error arrives. Unlike the code-and-message
 * callbacks elsewhere in this package, the parser callback here is ResponseParserCallBackCommon,
 * so a failure hands the view the whole HttpResponse through onSuperFlipFailed.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.BaseRequest;
import co.lorsalin.hookup.entity.response.SuperFlipInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import app.api2.StatusApi2;
import app.api2.StatusApiImpl2;
import app.listener.CompleteCallback;
import app.callback.SuperFlipInfoView;
import app.network.CommonSubscriber;

public class SuperFlipInfoPresenter extends BasePresenter implements SuperFlipInfoContract {

    private SuperFlipInfoView view;
    private StatusApi2 api;

    public SuperFlipInfoPresenter(SuperFlipInfoView view) {
        this.view = view;
        this.api = new StatusApiImpl2();
    }


    @Override
    public void loadSuperFlipInfo(final BaseRequest request) {
        view.showLoading();
        // The query is built inside onComplete, so it waits for the token step.
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.queryStatus(request).subscribeWith(new CommonSubscriber<String>(view) {
                    @Override
                    public void onNext(String jsonStr) {
                        view.hideLoading();
                        // The onFailure method of ResponseParserCallBackCommon receives an
                        // HttpResponse instead of a code and message, and that object is forwarded
                        // unchanged.
                        ResponseParser parser = new ResponseParser(jsonStr, SuperFlipInfoResponse.class, new ResponseParserCallBackCommon<SuperFlipInfoResponse>() {

                            @Override
                            public void onSuccess(SuperFlipInfoResponse status) {
                                view.onSuperFlipInfoLoaded(status);
                            }

                            @Override
                            public void onFailure(HttpResponse httpResponse) {
                                view.onSuperFlipFailed(httpResponse);
                            }
                        });
                        parser.parseV3(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors clear loading and go to the inherited handler;
                        // onSuperFlipFailed is not called for them.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
