/*
 * Declares the one operation that adds or edits a location from a LocationAddOrEditRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

/**
 * 保存位置信息：Presenter层
 *
 */
public interface LocationContract extends Presenter {
    void addOrEditLocation(LocationAddOrEditRequest request);
}
