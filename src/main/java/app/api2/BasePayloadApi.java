package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BasePayloadApi {

    /**
     * BasePayloadApiImpl posts to PRIVACY_DETAILS_URL through postUrlDelta.
     */
    io.reactivex.Flowable<String> postBasePayload(BaseRequest request);
}
