package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetUploadInfoResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

/**
 * View of UploadInfoPresenter: the upload arguments come back unchanged; a null response on failure marks a transport error.
 */
public interface UploadInfoView extends BaseView {
    void onUploadInfoLoaded(GetUploadInfoResponse response, int mediaType, String localPath, int length, int position, boolean isAppend, boolean hasFace);

    void onUploadInfoFailed(HttpResponse info, int mediaType, String localPath, int length, int position, boolean isAppend);
}
