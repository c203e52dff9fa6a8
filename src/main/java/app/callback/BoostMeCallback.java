/*
 * Tells whether the log report went through, with a code and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;

/**
 * View of LogReportPresenter.
 */
public interface BoostMeCallback extends BaseView {
    void onLogReportSuccess();

    void onLogReportFailed(int code, String msg);
}
