package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class UserProfileApiImpl implements UserProfileApi {

    /**
     * Posts the UID request to USER_CONFIG_URL through postUserProfile.
     */
    @Override
    public io.reactivex.e<String> getUserProfile(CommonUIDRequest request) {
        String url = ApiUrls.USER_CONFIG_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Headers are derived from the request and this URL, so both must be settled first.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUserProfile(url, body, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());
    }
}
