package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.network.response.HttpResponse;

/**
 * View of RelationPresenter (deleting a relation).
 */
public interface OnLifecycleListener extends BaseView {
    void onRelationDeleted();

    void onRelationFailed(HttpResponse response);
}
