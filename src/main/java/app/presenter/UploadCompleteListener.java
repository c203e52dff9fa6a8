/*
 * Acts as the continuation that fetchToken invokes for an upload: it keeps the request and its six
 * upload options and, on completion, starts the upload call through the owning presenter's api.
 * UploadObserver and UploadResultCallback read these saved values back, so the view callbacks echo
 * the same options.
 */
package app.presenter;

import co.lorsalin.hookup.entity.request.UploadFileV3Request;
import app.listener.CompleteCallback;

class UploadCompleteListener implements CompleteCallback {
    final UploadFilePresenter2 presenter;
    final UploadFileV3Request request;
    final int confidential;
    final int relation;
    final int closeness;
    final boolean isLast;
    final boolean isRiskControl;

    UploadCompleteListener(UploadFilePresenter2 presenter, UploadFileV3Request request, int confidential, int relation, int closeness, boolean isLast, boolean isRiskControl) {
        this.presenter = presenter;
        this.request = request;
        this.confidential = confidential;
        this.relation = relation;
        this.closeness = closeness;
        this.isLast = isLast;
        this.isRiskControl = isRiskControl;
    }

    @Override
    public void onComplete() {
        UploadFilePresenter2 outerPresenter = presenter;
        outerPresenter.addDisposable(outerPresenter.api.uploadFileV3(request).subscribeWith(new UploadObserver(UploadCompleteListener.this, outerPresenter.view)));
    }
}
