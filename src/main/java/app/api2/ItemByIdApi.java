package app.api2;

import co.lorsalin.hookup.entity.request.CommonIDRequest;

/**
 * ItemByIdApiImpl posts this request to POSITION_DELETE_URL through postUrlItem.
 */
public interface ItemByIdApi {

    io.reactivex.Flowable<String> getItemById(CommonIDRequest request);
}
