/*
 * Only the success callback carries hasFace; the error callback has a code and message in its
 * place. Both callbacks receive the request, mediaType, length, position and isAppend.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;

/**
 * View of UploadFilePresenter2: every upload argument comes back unchanged.
 */
public interface UploadCallback2 extends BaseView {
    void onUploadSuccess(UploadFileV3Request request, int mediaType, int length, int position, boolean isAppend, boolean hasFace);

    void onUploadError(int code, String message, UploadFileV3Request request, int mediaType, int length, int position, boolean isAppend);
}
