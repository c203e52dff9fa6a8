/*
 * Presenter contract for fetching passed-matches data with a plain BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface PassedMatchesContract extends Presenter {
    void fetchPassedMatches(BaseRequest request);
}
