/*
 * Contract whose single method loads unread liked-me data from a BaseRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.BaseRequest;

public interface UnreadLikedMeContract extends Presenter {

    void loadUnreadLikedMe(BaseRequest request);
}
