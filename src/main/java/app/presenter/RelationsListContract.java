/*
 * Presenter contract with one call that loads a relations list for a GetRelationsListRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

public interface RelationsListContract extends Presenter {
    void loadRelationsList(GetRelationsListRequest request);
}
