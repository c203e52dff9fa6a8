package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;

/**
 * View of ConfigurationsPresenter; a failure reaches the view as onHttpFailure.
 */
public interface ActivityLifecycle extends BaseView {
    void onConfigLoaded(ConfigurationsBean config);
}
