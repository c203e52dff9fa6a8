package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

/**
 * Loads one page of relations for the main screen's background sync.
 */
public interface RelationPresenterBase extends Presenter {
    void loadRelations(GetRelationsListRequest request);
}
