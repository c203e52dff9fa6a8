package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.GetPassedMatchesAndLikedMeCountResponse;

/**
 * View of PassedMatchesPresenter: the passed-matches and liked-me counts.
 */
public interface TopBarListener extends BaseView {
    void updateLikedMeCount(GetPassedMatchesAndLikedMeCountResponse response);

    void onRequestError(int code, String msg);
}
