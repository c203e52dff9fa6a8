package app.api2;

import co.lorsalin.hookup.entity.request.FlipRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class FlipApiImpl implements FlipApi {

    @Override
    public io.reactivex.e<String> flip(FlipRequest request) {
        String url = ApiUrls.FLIP_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Body and headers are both built from the request as it stands when flip is called.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.e<String> observable = ApiClient.getInstance().getApiService()
                .flip(url, body, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());

        return observable;
    }
}
