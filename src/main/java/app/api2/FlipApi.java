package app.api2;

import co.lorsalin.hookup.entity.request.FlipRequest;

public interface FlipApi {

    /**
     * FlipApiImpl posts the request to FLIP_URL through the service's flip.
     */
    io.reactivex.e<String> flip(FlipRequest request);
}
