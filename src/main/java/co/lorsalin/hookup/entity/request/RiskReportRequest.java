package co.lorsalin.hookup.entity.request;

/**
 * Body of v3/user/risk/report: the risk type and reason.
 */
public class RiskReportRequest extends BaseRequest {
    private int type;
    private String reason;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(int type) {
        this.type = type;
    }
}
