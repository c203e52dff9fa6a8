/*
 * Report request body with a defendant id, a plaintiff id, a free-text reason and an int type. The
 * type is 0 unless set.
 */
package co.lorsalin.hookup.entity.request;

public class ReportRequest extends BaseRequest {
    private String defendant; // 被告
    private String plaintiff; // 原告
    private String reason; // 理由
    private int type; // 类型

    public String getDefendant() {
        return defendant;
    }

    public String getPlaintiff() {
        return plaintiff;
    }

    public String getReason() {
        return reason;
    }

    public int getType() {
        return type;
    }

    public void setDefendant(String defendant) {
        this.defendant = defendant;
    }

    public void setPlaintiff(String plaintiff) {
        this.plaintiff = plaintiff;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(int type) {
        this.type = type;
    }
}
