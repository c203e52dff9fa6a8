package app.api2;

import co.lorsalin.hookup.entity.request.UploadFileV3Request;

/**
 * 上传文件
 */
public interface UploadFileV3Api {

    /**
     * 上传文件
     */
    io.reactivex.Flowable<String> uploadFileV3(UploadFileV3Request request);
}
