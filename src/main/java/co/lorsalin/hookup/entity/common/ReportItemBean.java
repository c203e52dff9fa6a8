package co.lorsalin.hookup.entity.common;

/**
 * One report/block reason of the config (reportBlockReason): its id and text.
 */
public class ReportItemBean {
    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
