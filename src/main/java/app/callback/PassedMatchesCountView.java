/*
 * Delivers the passed-matches count response, or a code and message when the count cannot be
 * loaded.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetPassedMatchesCountResponse;

/**
 * View of PassedMatchesCountPresenter.
 */
public interface PassedMatchesCountView extends BaseView {
    void onPassedMatchesCountLoaded(GetPassedMatchesCountResponse response);

    void onCountFailed(int code, String msg);
}
