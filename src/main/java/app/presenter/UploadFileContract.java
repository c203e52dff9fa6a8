/*
 * Presenter contract with one call that uploads a file described by an UploadFileRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UploadFileRequest;

public interface UploadFileContract extends Presenter {
    void uploadFile(UploadFileRequest request);
}
