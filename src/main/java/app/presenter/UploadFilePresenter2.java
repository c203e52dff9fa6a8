/*
 * Starts a V3 file upload: it shows loading, then defers the actual call to an
 * UploadCompleteListener passed to fetchToken, which carries the request and its options forward.
 */
package app.presenter;

import co.lorsalin.hookup.base.BasePresenter;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;
import app.api2.UploadFileV3Api;
import app.api2.UploadFileV3ApiImpl;
import app.callback.UploadCallback2;

/**
 * Upload file presenter V3
 *
 */
public class UploadFilePresenter2 extends BasePresenter implements UploadFileV3Contract {
    /**
     * Package-private so that UploadCompleteListener, UploadObserver and UploadResultCallback can
     * read the view and api directly.
     */
    UploadCallback2 view;
    UploadFileV3Api api;

    public UploadFilePresenter2(UploadCallback2 view) {
        this.view = view;
        this.api = new UploadFileV3ApiImpl();
    }

    @Override
    public void uploadFileV3(final UploadFileV3Request request, final int confidential, final int relation, final int closeness, final boolean isLast, final boolean isRiskControl) {
        view.showLoading();
        fetchToken(new UploadCompleteListener(this, request, confidential, relation, closeness, isLast, isRiskControl));
    }
}
