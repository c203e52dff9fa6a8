/*
 * View callback for file uploads; success and failure both carry fileType, uploadFileType and
 * index, so the caller can match each result to its file.
 */
package app.callback;

import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.base.BaseView;

public interface UploadCallback3 extends BaseView{

    void onUploadSuccess(UploadFileResponse response, String path, int fileType, int uploadFileType, int index);

    void onUploadFailed(int errorCode, String msgInfo, int fileType, int uploadFileType, int index);
}
