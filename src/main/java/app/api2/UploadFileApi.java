package app.api2;

import co.lorsalin.hookup.entity.request.UploadFileRequest;

public interface UploadFileApi {

    io.reactivex.e<String> uploadFile(UploadFileRequest request);
}
