/*
 * Changes privacy settings by posting a ModifyPrivacyRequest to PRIVACY_EDIT_URL through
 * postUrlForm. The request feeds the body and, with the url, the auth headers.
 * schedulersTransformer and then responseTransformer are composed onto the result before it is
 * returned.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class ModifyPrivacyApiImpl implements ModifyPrivacyApi {

    @Override
    public io.reactivex.Flowable<String> modifyPrivacy(ModifyPrivacyRequest request) {
        String url = ApiUrls.PRIVACY_EDIT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlForm(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
