/*
 * View callback for adding or editing a location, returning the request together with its
 * CommonIdResponse, or an error status and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;
import co.lorsalin.hookup.entity.response.CommonIdResponse;
import co.lorsalin.hookup.base.BaseView;

public interface LocationSaveCallback extends BaseView {

    void onLocationSaveError(int status,String msg);

    void onLocationSaved(LocationAddOrEditRequest request,CommonIdResponse response);
}
