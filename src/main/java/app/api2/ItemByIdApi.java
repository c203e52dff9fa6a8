package app.api2;

import co.lorsalin.hookup.entity.request.CommonIDRequest;

/**
 * ItemByIdApiImpl posts this request to POSITION_DELETE_URL through postItemById.
 */
public interface ItemByIdApi {

    io.reactivex.e<String> getItemById(CommonIDRequest request);
}
