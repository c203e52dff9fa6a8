package app.api2;

import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;

public interface PassedMatchesApi {

    /**
     * PassedMatchesApiImpl posts to SEARCH_PASSED_MATCHES_URL through postUrlBeta.
     */
    io.reactivex.Flowable<String> getPassedMatches(GetPassedMatchesListRequest request);
}
