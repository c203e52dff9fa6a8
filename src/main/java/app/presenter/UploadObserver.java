/*
 * Receives the upload call's result for one UploadCompleteListener and turns it into
 * UploadCallback2 calls. A response string is handed to ResponseParser with an
 * UploadResultCallback, which decides between success and error. A transport error is split by
 * type, and each branch rebuilds the view arguments from the values the listener saved.
 */
package app.presenter;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;
import co.lorsalin.hookup.network.exception.ApiException;
import co.lorsalin.hookup.network.response.ResponseParser;
import app.network.CommonSubscriber;
import app.callback.UploadCallback2;

class UploadObserver extends CommonSubscriber<String> {
    /**
     * Link back to the listener, through which the presenter, its view and the saved upload
     * options are reached.
     */
    final UploadCompleteListener listener;

    UploadObserver(UploadCompleteListener listener, BaseView view) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void onNext(String str) {
        UploadFilePresenter2 outerPresenter = listener.presenter;
        outerPresenter.view.hideLoading();
        // Object is the target type because UploadResultCallback ignores the parsed payload and
        // forwards only the saved options.
        ResponseParser parser = new ResponseParser(str, Object.class, new UploadResultCallback(UploadObserver.this));
        parser.parseV3(Boolean.TRUE);
    }

    @Override
    public void onError(Throwable e) {
        UploadFilePresenter2 outerPresenter = listener.presenter;
        outerPresenter.view.hideLoading();
        if (e instanceof ApiException) {
            UploadFilePresenter2 presenter = listener.presenter;
            UploadCallback2 view = presenter.view;
            UploadFileV3Request uploadFileV3Request = listener.request;
            int confidential = listener.confidential;
            int relation = listener.relation;
            int closeness = listener.closeness;
            boolean isLast = listener.isLast;
            boolean isRiskControl = listener.isRiskControl;
            view.onUploadSuccess(uploadFileV3Request, confidential, relation, closeness, isLast, isRiskControl);
        } else {
            UploadFilePresenter2 presenter = listener.presenter;
            UploadCallback2 view = presenter.view;
            // Errors that are not an ApiException are reported with code 0 and the fixed message
            // "Error", and isRiskControl is not passed along.
            int errorCode = 0;
            String errorMsg = "Error";
            UploadFileV3Request uploadFileV3Request = listener.request;
            int confidential = listener.confidential;
            int relation = listener.relation;
            int closeness = listener.closeness;
            boolean isLast = listener.isLast;
            view.onUploadError(errorCode, errorMsg, uploadFileV3Request, confidential, relation, closeness, isLast);
            super.onError(e);
        }
    }

}
