package callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.SessionBean;
import java.util.List;

/**
 * View of SessionPresenter: the fetched sessions, or a code and message.
 */
public interface SessionCallback extends BaseView {
    void onSessionFetchSuccess(List<SessionBean> result);

    void onSessionFetchFailure(int errorCode, String msg);
}
