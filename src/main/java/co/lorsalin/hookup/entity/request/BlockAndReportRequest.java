/*
 * Holds reason, reportUid and type for getParams, which uses the field names as keys. Type is sent
 * even when it is 0, and a null string is left out.
 */
package co.lorsalin.hookup.entity.request;

public class BlockAndReportRequest extends BaseRequest {

    private String reason;
    private String reportUid;
    private int type;

    public String getReason() {
        return reason;
    }

    public String getReportUid() {
        return reportUid;
    }

    public int getType() {
        return type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReportUid(String reportUid) {
        this.reportUid = reportUid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
