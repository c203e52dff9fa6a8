/*
 * Declares a call whose implementation sends a delete to a URL ending in the request's toUid.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.DeleteRelationRequest;

public interface RelationDeleteApi {

    /**
     * 删除用户
     */
    io.reactivex.Flowable<String> deleteRelation(DeleteRelationRequest request);
}
