package app.api2;

import co.lorsalin.hookup.entity.request.FlipRequest;

public interface FlipApi {

    /**
     * FlipApiImpl posts the request to FLIP_URL through postUrlFlush.
     */
    io.reactivex.Flowable<String> flip(FlipRequest request);
}
