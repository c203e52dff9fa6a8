/*
 * Calls getUrlGather on SIGN_UPDATE_URL with the request's file name appended as a path segment,
 * using headers built from that URL.
 */
package app.api2;

import app.api.ApiUrls;
import app.util.AppUtils;
import app.network.ApiClient;
import app.network.RxTransformers;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;

import java.util.Map;

public class UploadFileInfoApiImpl implements UploadFileInfoApi {

    @Override
    public io.reactivex.Flowable<String> getUploadFileInfo(GetUploadFileInfoRequest request) {
        String fileName = request.getFileName();
        // For example file name "a.png" gives SIGN_UPDATE_URL + "/a.png", and a null name becomes
        // "null".
        String url = ApiUrls.SIGN_UPDATE_URL + "/" + fileName;
        AppUtils.getParamsOrEmpty(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);
        return ApiClient.getInstance().getApiService()
                .getUrlGather(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
