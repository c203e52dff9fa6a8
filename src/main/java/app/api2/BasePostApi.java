package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface BasePostApi {

    /**
     * BasePostApiImpl sends this request to LOGIN_AT_URL through postUrlTask.
     */
    io.reactivex.Flowable<String> postBaseRequest(BaseRequest request);
}
