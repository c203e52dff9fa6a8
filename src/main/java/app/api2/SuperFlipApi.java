package app.api2;

import co.lorsalin.hookup.entity.request.SuperFlipRequest;

/**
 * SuperFlipApiImpl posts this request to SUPER_FLIP_RELATION_URL through postSuperFlip.
 */
public interface SuperFlipApi {

    io.reactivex.e<String> superFlip(SuperFlipRequest request);
}
