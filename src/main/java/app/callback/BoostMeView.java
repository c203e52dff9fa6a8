/*
 * Boost result: the parsed response on success, or a code and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.BoostMeResponse;

/**
 * View of BoostMePresenter2.
 */
public interface BoostMeView extends BaseView {
    void onBoostMeSuccess(BoostMeResponse response);

    void onBoostMeFailed(int code, String msg);
}
