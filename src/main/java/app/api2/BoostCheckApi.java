package app.api2;

import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;

public interface BoostCheckApi {

    /**
     * BoostCheckApiImpl posts the request to CHECK_LIMIT_URL through postUrlHeaderless.
     */
    io.reactivex.Flowable<String> checkBoostAgain(BoostCheckAgainRequest request);
}
