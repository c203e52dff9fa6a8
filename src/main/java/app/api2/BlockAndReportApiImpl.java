/*
 * Blocks and reports in one request. The BlockAndReportRequest becomes the body, and the same
 * request with BLOCK_REPORT_URL builds the auth headers; both go to postUrlReport. The Flowable
 * that comes back carries schedulersTransformer and then responseTransformer.
 */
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
    public io.reactivex.Flowable<String> blockAndReport(BlockAndReportRequest request) {
        String url = ApiUrls.BLOCK_REPORT_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlReport(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
