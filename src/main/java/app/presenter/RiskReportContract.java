/*
 * Presenter contract whose one operation submits a RiskReportRequest.
 */
package app.presenter;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.RiskReportRequest;

public interface RiskReportContract extends Presenter {
    void submitRiskReport(RiskReportRequest request);
}
