/*
 * Sends one local file, found at the request's path, as the raw body of a call to the upload URL
 * that the request itself carries.
 */
package app.api2;

import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件
 */
public class UploadFileV3ApiImpl implements UploadFileV3Api {


    @Override
    public io.reactivex.Flowable<String> uploadFileV3(UploadFileV3Request request) {
        String baseUrl = request.getUploadUrl();
        String k = request.getFileName();
        String v = request.getPath();
        String mediaType = request.getContentType();

        HashMap<String, String> headers = new HashMap<>();
        File file = new File(v);
        // The body's media type comes from the request's content type and its bytes from the file
        // at path; OkHttp reads the file only when the body is written.
        RequestBody filePart = RequestBody.create(MediaType.parse(mediaType), file);
        MultipartBody.Part.createFormData(k, file.getName(), filePart);
        AppUtils.buildContentTypeHeaders(headers, mediaType);

        return ApiClient.getInstance().getApiService()
                .putUrlBodyOnly(baseUrl, filePart)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
