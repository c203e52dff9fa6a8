/*
 * Risk report outcome: the CommonResponse on success, a code and message on failure.
 */
package app.callback;

import co.lorsalin.hookup.base.BaseView;
import co.lorsalin.hookup.entity.response.CommonResponse;

public interface RiskReportView extends BaseView {
    void onRiskReportSuccess(CommonResponse response);

    void onRiskReportFailure(int errorCode, String msg);
}
