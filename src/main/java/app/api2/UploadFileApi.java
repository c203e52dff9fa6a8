/*
 * Declares one file upload taking an UploadFileRequest.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.UploadFileRequest;

public interface UploadFileApi {

    io.reactivex.Flowable<String> uploadFile(UploadFileRequest request);
}
