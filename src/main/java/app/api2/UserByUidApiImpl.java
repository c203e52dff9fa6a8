/*
 * Fetches a user through getUrlOwned at OWN_USER_URL plus a slash and a uid. The header builder
 * gets null in place of the request, and schedulersTransformer then responseTransformer wrap the
 * result.
 */
package app.api2;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.request.CommonUIDRequest;

import java.util.Map;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class UserByUidApiImpl implements UserByUidApi {

    @Override
    public io.reactivex.Flowable<String> getUserByUid(CommonUIDRequest request) {
        // The AppCache account is used only when the request is null. A non-null request always
        // wins, even when its uid is null, and then the path ends in "/null". With uid "42" the
        // url becomes OWN_USER_URL + "/42".
        String uid = AppCache.getUserAccount();
        if (request != null) {
            uid = request.getUid();
        }
        String url = ApiUrls.OWN_USER_URL + "/" + uid;
        AppUtils.getParamsOrEmpty(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(null, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .getUrlOwned(url, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
