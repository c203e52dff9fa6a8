/*
 * Declares getRelationsList, which takes a GetRelationsListRequest and yields a Flowable of
 * strings.
 */
package app.api2;

import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

public interface RelationsListApi2 {

    /**
     * 拉取好友列表
     */
    io.reactivex.Flowable<String> getRelationsList(GetRelationsListRequest request);
}
