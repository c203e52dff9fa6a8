/*
 * Declares one call that marks a relation read from a RelationReadRequest.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.RelationReadRequest;

public interface RelationReadApi {

    io.reactivex.Flowable<String> markRelationRead(RelationReadRequest request);
}
