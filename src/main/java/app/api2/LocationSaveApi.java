/*
 * Declares saveLocation; LocationSaveApiImpl sends the request as a body with auth headers.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

public interface LocationSaveApi {

    /**
     * 上传位置信息
     */
    io.reactivex.Flowable<String> saveLocation(LocationAddOrEditRequest request);
}
