package app.api2;

import co.lorsalin.hookup.entity.request.SuperFlipRequest;

/**
 * SuperFlipApiImpl posts this request to SUPER_FLIP_RELATION_URL through postUrlZone.
 */
public interface SuperFlipApi {

    io.reactivex.Flowable<String> superFlip(SuperFlipRequest request);
}
