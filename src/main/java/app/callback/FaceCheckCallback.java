/*
 * Add-media outcome. The request with its local path comes back on both success and failure, so
 * the view can match each result to the file it sent.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;
import co.lorsalin.hookup.entity.response.AddMediaResponse;

/**
 * View of AddMediaPresenter.
 */
public interface FaceCheckCallback extends BaseView {
    void onAddMediaSuccess(AddMediaResponse response, AddMediaWithPathRequest request);

    void onAddMediaFailed(int code, String msg, AddMediaWithPathRequest request);
}
