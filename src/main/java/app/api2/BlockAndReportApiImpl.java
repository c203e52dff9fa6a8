package app.api2;

import co.lorsalin.hookup.entity.request.BlockAndReportRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class BlockAndReportApiImpl implements BlockAndReportApi {

    @Override
    public io.reactivex.e<String> blockAndReport(BlockAndReportRequest request) {
        String url = ApiUrls.BLOCK_REPORT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        // Headers come from this request and BLOCK_REPORT_URL, the same url blockAndReport is sent
        // to.
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.e<String> observable = ApiClient.getInstance().getApiService()
                .blockAndReport(url, body, headers)
                .c(RxTransformers.schedulersTransformer())
                .c(RxTransformers.responseTransformer());

        return observable;
    }
}
