package app.api2;

import co.lorsalin.hookup.entity.request.BaseRequest;

public interface StatusApi {

    /**
     * StatusApiImpl reads BOOST_COUNT_URL through getBoostCount without sending the request.
     */
    io.reactivex.e<String> getStatus(BaseRequest request);
}
