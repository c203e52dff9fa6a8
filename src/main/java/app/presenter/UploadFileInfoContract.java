/*
 * Contract whose one operation takes a GetUploadFileInfoRequest together with size, svcNum, index,
 * type and two flags.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;

/**
 * Upload file info Presenter层
 *
 */
public interface UploadFileInfoContract extends Presenter {
    void uploadFileInfo(final GetUploadFileInfoRequest getUploadFileInfoRequest, final int fileSize, final String svcNum, final int index, final int fileType, final boolean showLoading, final boolean isReport);
}
