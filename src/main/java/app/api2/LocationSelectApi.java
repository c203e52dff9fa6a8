package app.api2;

import co.lorsalin.hookup.entity.request.CommonIDRequest;

/**
 * LocationSelectApiImpl posts the ID request to POSITION_EDIT_SELECT_URL through postUrlItem.
 */
public interface LocationSelectApi {
    io.reactivex.Flowable<String> selectLocation(CommonIDRequest request);
}
