/*
 * Sends a first message by posting the FirstSendMsgRequest to FIRST_MESSAGE_URL through
 * postUrlEcho. The request becomes the body and, with the url, the auth headers, so both reflect
 * its state at call time. The Flowable is then wrapped by schedulersTransformer and
 * responseTransformer in turn.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.FirstSendMsgRequest;

import java.util.Map;

import okhttp3.RequestBody;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;

public class FirstSendMsgApiImpl implements FirstSendMsgApi {

    @Override
    public io.reactivex.Flowable<String> sendFirstMsg(FirstSendMsgRequest request) {
        String url = ApiUrls.FIRST_MESSAGE_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);

        io.reactivex.Flowable<String> observable = ApiClient.getInstance().getApiService()
                .postUrlEcho(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());

        return observable;
    }
}
