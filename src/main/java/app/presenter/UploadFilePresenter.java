/*
 * Uploads one file for an UploadCallback3 view. uploadFile shows loading, waits for fetchToken,
 * then calls UploadFileApi.uploadFile and keeps the subscription via addDisposable. parse(false)
 * parses the reply into an UploadFileResponse; it is the only parser call in these presenters that
 * passes false. Every outcome echoes the request's type, pos and length back to the view, so the
 * view can tell which upload a result belongs to.
 */
package app.presenter;

import app.api2.MultiFileUploadApiImpl;
import app.api2.UploadFileApi;
import app.callback.UploadCallback3;
import app.listener.CompleteCallback;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UploadFileRequest;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;

public class UploadFilePresenter extends BasePresenter implements UploadFileContract {

    private UploadCallback3 view;
    private UploadFileApi api;

    public UploadFilePresenter(UploadCallback3 _view) {
        view = _view;
        // The UploadFileApi is a MultiFileUploadApiImpl, chosen at construction.
        api = new MultiFileUploadApiImpl();
    }

    @Override
    public void uploadFile(final UploadFileRequest request) {
        view.showLoading();
        fetchToken(new CompleteCallback() {
            @Override
            public void onComplete() {
                addDisposable(api.uploadFile(request)
                        .subscribeWith(new CommonSubscriber<String>(view) {
                            @Override
                            public void onNext(String s) {
                                view.hideLoading();
                                new ResponseParser(s, UploadFileResponse.class,
                                        new ResponseParserCallBack<UploadFileResponse>() {
                                            @Override
                                            public void onSuccess(UploadFileResponse response) {
                                                // Success also passes request.getPath, which the
                                                // failure callbacks leave out.
                                                view.onUploadSuccess(response, request.getPath(), request.getType(), request.getPos(), request.getLength());
                                            }

                                            @Override
                                            public void onFailure(int code, String msg) {
                                                view.onUploadFailed(code, msg, request.getType(), request.getPos(), request.getLength());
                                            }
                                        }).parse(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                // Transport errors become onUploadFailed with code -1 and the
                                // exception message, which may be null, before super.onError runs;
                                // the view gets failures through this one callback whether the
                                // parser or the network reported them.
                                view.onUploadFailed(-1, e.getMessage(), request.getType(), request.getPos(), request.getLength());
                                super.onError(e);
                            }
                        }));
            }
        });
    }
}
