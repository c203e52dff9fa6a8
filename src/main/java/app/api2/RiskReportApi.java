package app.api2;

import co.lorsalin.hookup.entity.request.RiskReportRequest;

/**
 * RiskReportApiImpl posts this request to RISK_REPORT_URL through postUrlJson.
 */
public interface RiskReportApi {

    /**
     * 风控上报
     */
    io.reactivex.Flowable<String> reportRisk(RiskReportRequest request);
}
