package app.api2;

import co.lorsalin.hookup.entity.request.GetRelationsListRequest;

public interface RelationsListApi {

    /**
     * RelationsListApiImpl posts the request to RELATIONS_SEARCH_URL through postUrlBetaTwo.
     */
    io.reactivex.Flowable<String> getRelationsList(GetRelationsListRequest request);
}
