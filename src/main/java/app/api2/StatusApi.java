package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface StatusApi {

    /**
     * StatusApiImpl reads BOOST_COUNT_URL through getUrlAlpha without sending the request.
     */
    io.reactivex.Flowable<String> getStatus(BaseRequest request);
}
