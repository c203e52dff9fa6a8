/*
 * Presenter contract with a single operation taking a DeleteRelationRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.DeleteRelationRequest;

public interface DeleteRelationContract extends Presenter {
    void deleteRelation(DeleteRelationRequest request);
}
