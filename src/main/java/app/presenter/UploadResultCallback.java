/*
 * Parser callback for an upload response that forwards the outcome to the presenter's
 * UploadCallback2, adding the request and options saved on the listener. It reaches them by going
 * from the observer to the listener and then to the presenter.
 */
package app.presenter;

import co.lorsalin.hookup.entity.request.UploadFileV3Request;
import co.lorsalin.hookup.network.response.ResponseParserCallBack;
import app.callback.UploadCallback2;

class UploadResultCallback implements ResponseParserCallBack<Object> {
    final UploadObserver observer;

    UploadResultCallback(UploadObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Passes the parser's code and message along with the saved options; isRiskControl is read
        // only in onSuccess and is not sent here.
        UploadFilePresenter2 outerPresenter = observer.listener.presenter;
        UploadCallback2 view = outerPresenter.view;
        UploadFileV3Request uploadFileV3Request = observer.listener.request;
        int confidential = observer.listener.confidential;
        int relation = observer.listener.relation;
        int closeness = observer.listener.closeness;
        boolean isLast = observer.listener.isLast;
        view.onUploadError(code, msg, uploadFileV3Request, confidential, relation, closeness, isLast);
    }

    @Override
    public void onSuccess(Object data) {
        // The parsed data is not used; success is reported with the request and all six saved
        // options.
        UploadFilePresenter2 outerPresenter = observer.listener.presenter;
        UploadCallback2 view = outerPresenter.view;
        UploadFileV3Request uploadFileV3Request = observer.listener.request;
        int confidential = observer.listener.confidential;
        int relation = observer.listener.relation;
        int closeness = observer.listener.closeness;
        boolean isLast = observer.listener.isLast;
        boolean isRiskControl = observer.listener.isRiskControl;
        view.onUploadSuccess(uploadFileV3Request, confidential, relation, closeness, isLast, isRiskControl);
    }
}
