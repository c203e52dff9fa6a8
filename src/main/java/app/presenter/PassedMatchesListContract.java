/*
 * Presenter sub-interface with one GetPassedMatchesListRequest method, implemented by
 * PassedMatchesListPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.GetPassedMatchesListRequest;

public interface PassedMatchesListContract extends Presenter {
    void fetchPassedMatchesList(GetPassedMatchesListRequest request);

}
