/*
 * Uploads every file named in the request's file map in one multipart call: each entry becomes a
 * file part, and its key-to-path pair also feeds the upload headers.
 */
package app.api2;

import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.UploadFileRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MultiFileUploadApiImpl implements UploadFileApi {

    @Override
    public io.reactivex.Flowable<String> uploadFile(UploadFileRequest request) {
        Map<String, String> baseParams = new HashMap<>();
        Map<String, String> fileParams = request.getFileMap();

        Map<String, RequestBody> bodyParts = new HashMap<>();
        // A null or empty map skips the loop, and the call still goes out with no parts and
        // headers built from an empty map.
        if (fileParams != null && fileParams.size() > 0) {
            for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                File file = new File(v);
                RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The part key carries the file name after a closing quote; for example key "img"
                // with path /sdcard/a.jpg gives img"; filename="a.jpg, which fits inside a quoted
                // form-data name.
                bodyParts.put(k + "\"; filename=\"" + file.getName(), filePart);
                baseParams.put(k, v);
            }
        }

        Map<String, String> headers = AppUtils.buildUploadHeaders(baseParams);
        return ApiClient.getInstance().getApiService()
                .uploadMultipart(headers, bodyParts)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
