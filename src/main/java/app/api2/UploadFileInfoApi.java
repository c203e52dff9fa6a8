/*
 * Declares one call whose implementation appends the request's file name to SIGN_UPDATE_URL.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;

public interface UploadFileInfoApi {

    /**
     * 获取上传文件相关信息，地址、header
     */
    io.reactivex.Flowable<String> getUploadFileInfo(GetUploadFileInfoRequest request);
}
