/*
 * Delivers a relation window list together with the GetRelationsListRequest that asked for it;
 * failure gives a code and message.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;
import co.lorsalin.hookup.entity.response.RelationWindowListResponse;

public interface MainView extends BaseView {
    void onRelationsLoaded(RelationWindowListResponse response, GetRelationsListRequest request);

    void onRelationsLoadFailed(int code, String msg);
}
