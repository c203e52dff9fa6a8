/*
 * Presenter contract for reporting a log request, implemented by LogReportPresenter.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.LogReportRequest;

public interface LogReportContract extends Presenter {
    void reportLog(LogReportRequest request);
}
