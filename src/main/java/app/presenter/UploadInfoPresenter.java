/*
 * Asks UploadFileInfoApi for upload info for one local file and returns it to an UploadInfoView
 * together with the caller's context for that file. Instead of anonymous classes it uses three
 * static nested classes chained by reference. UploadRequestTask holds the presenter and arguments
 * and runs the request once fetchToken calls back; UploadResponseObserver receives the body, and
 * UploadResponseCallback receives the parsed result. Each result call reads the saved position,
 * path, media type, duration and flags back through observer.task, so the view can match a
 * response to the file that asked for it.
 */
package app.presenter;

import app.api2.UploadFileInfoApi;
import app.api2.UploadFileInfoApiImpl;
import app.callback.UploadInfoView;
import app.network.CommonSubscriber;
import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;
import co.lorsalin.hookup.entity.response.GetUploadInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;
import co.lorsalin.hookup.network.response.ResponseParser;
import co.lorsalin.hookup.network.response.ResponseParserCallBackCommon;
import app.listener.CompleteCallback;

public class UploadInfoPresenter extends BasePresenter implements UploadFileInfoContract {
    /**
     * Package-private so the static nested classes can reach the view and api through their
     * presenter reference.
     */
    UploadInfoView view58;
    UploadFileInfoApi api;

    public UploadInfoPresenter(UploadInfoView view) {
        this.view58 = view;
        this.api = new UploadFileInfoApiImpl();
    }

    @Override
    public void uploadFileInfo(GetUploadFileInfoRequest request, int position, String localPath, int mediaType, int duration, boolean isChat, boolean isNewStatus) {
        view58.showLoading();
        // The arguments are captured in a task object now and read back only when results arrive,
        // after fetchToken has called onComplete.
        fetchToken(new UploadRequestTask(this, request, position, localPath, mediaType, duration, isChat, isNewStatus));
    }

    /**
     * Immutable snapshot of one uploadFileInfo call; each call builds its own task, so overlapping
     * uploads keep their own position and path.
     */
    static class UploadRequestTask implements CompleteCallback {
        final UploadInfoPresenter presenter;
        final GetUploadFileInfoRequest request;
        final int position;
        final String localPath;
        final int mediaType;
        final int duration;
        final boolean isChat;
        final boolean isNewStatus;

        UploadRequestTask(UploadInfoPresenter presenter, GetUploadFileInfoRequest request, int position, String localPath, int mediaType, int duration, boolean isChat, boolean isNewStatus) {
            this.presenter = presenter;
            this.request = request;
            this.position = position;
            this.localPath = localPath;
            this.mediaType = mediaType;
            this.duration = duration;
            this.isChat = isChat;
            this.isNewStatus = isNewStatus;
        }

        @Override
        public void onComplete() {
            presenter.addDisposable(presenter.api.getUploadFileInfo(request)
                    .subscribeWith(new UploadResponseObserver(this, presenter.view58)));
        }
    }

    static class UploadResponseObserver extends CommonSubscriber<String> {
        final UploadRequestTask task;

        UploadResponseObserver(UploadRequestTask task, BaseView view) {
            super(view);
            this.task = task;
        }

        @Override
        public void onNext(String response) {
            task.presenter.view58.hideLoading();
            new ResponseParser(response, GetUploadInfoResponse.class,
                    new UploadResponseCallback(this)).parseV3(true);
        }

        @Override
        public void onError(Throwable t) {
            task.presenter.view58.hideLoading();
            // A stream error has no HttpResponse, so null is passed; isNewStatus is not part of
            // the failure callback.
            task.presenter.view58.onUploadInfoFailed(null, task.position, task.localPath,
                    task.mediaType, task.duration, task.isChat);
            super.onError(t);
        }
    }

    static class UploadResponseCallback implements ResponseParserCallBackCommon<GetUploadInfoResponse> {
        final UploadResponseObserver observer;

        UploadResponseCallback(UploadResponseObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onSuccess(GetUploadInfoResponse responseData) {
            // Success passes every saved value, including isNewStatus, which onUploadInfoFailed
            // does not take.
            observer.task.presenter.view58.onUploadInfoLoaded(responseData, observer.task.position,
                    observer.task.localPath, observer.task.mediaType, observer.task.duration,
                    observer.task.isChat, observer.task.isNewStatus);
        }

        @Override
        public void onFailure(HttpResponse response) {
            observer.task.presenter.view58.onUploadInfoFailed(response, observer.task.position,
                    observer.task.localPath, observer.task.mediaType, observer.task.duration,
                    observer.task.isChat);
        }
    }
}
