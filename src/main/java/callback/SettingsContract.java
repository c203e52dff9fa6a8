package callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.TimestampResponse;

/**
 * View of ServerTimePresenter: the server's current timestamp.
 */
public interface SettingsContract extends BaseView {
    void onServerTimeSynced(TimestampResponse response);
}
