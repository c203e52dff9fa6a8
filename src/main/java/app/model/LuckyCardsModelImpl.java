package app.model;

import app.api.ApiUrls;
import app.network.ApiClient;
import app.network.RxTransformers;
import app.util.AppUtils;
import co.lorsalin.hookup.entity.request.GetDalraNiaRequest;

import java.util.Map;

import okhttp3.RequestBody;

public class LuckyCardsModelImpl implements LuckyCardsModel {

    /**
     * Posts the card request to CARDS_URL through postUrlJoin, the call the other card lists use.
     */
    @Override
    public io.reactivex.Flowable<String> getDalraNia(GetDalraNiaRequest request) {
        String url = ApiUrls.CARDS_URL;
        RequestBody body = AppUtils.toRequestBody(request);
        Map<String, String> headers = AppUtils.buildAuthHeadersFromRequest(request, url);
        return ApiClient.getInstance().getApiService()
                .postUrlJoin(url, body, headers)
                .compose(RxTransformers.schedulersTransformer())
                .compose(RxTransformers.responseTransformer());
    }
}
