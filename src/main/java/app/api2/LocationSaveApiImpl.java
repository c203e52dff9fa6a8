/*
 * Saves a location by sending the add-or-edit request as a body, with headers derived from the
 * request and the endpoint URL.
 */
package app.api2;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class LocationSaveApiImpl implements LocationSaveApi {

    /**
     * Posts the location request to POSITION_ADD_OR_EDIT_URL through postUrlWrite.
     */
    @Override
    public io.reactivex.Flowable<String> saveLocation(LocationAddOrEditRequest request) {
        String url = ApiUrls.POSITION_ADD_OR_EDIT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // The request goes to both the body builder and the header builder; the URL goes to the
        // header builder and to postUrlWrite.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlWrite(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
