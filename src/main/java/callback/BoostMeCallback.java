package callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.BoostMeResponse;
import co.lorsalin.hookup.network.response.HttpResponse;

/**
 * View of BoostMePresenter: the boost count, or the whole failed response.
 */
public interface BoostMeCallback extends BaseView {
    void onBoostCountLoaded(BoostMeResponse response);

    void onBoostCountFailed(HttpResponse httpResponse);
}
