package app.api2;

import co.lorsalin.hookup.entity.request.BoostCheckAgainRequest;

public interface BoostCheckApi {

    /**
     * BoostCheckApiImpl posts the request to CHECK_LIMIT_URL through the generic post.
     */
    io.reactivex.e<String> checkBoostAgain(BoostCheckAgainRequest request);
}
