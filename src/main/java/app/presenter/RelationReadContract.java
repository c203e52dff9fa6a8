/*
 * Presenter contract with one call marking a relation read from a RelationReadRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.RelationReadRequest;

public interface RelationReadContract extends Presenter {
    void markRelationRead(RelationReadRequest request);
}
