/*
 * Wraps a single imName, given at construction and replaceable through setImName; there is no
 * no-argument constructor.
 */
package co.lorsalin.hookup.entity.event;

public class ReportSuccessEvent {
    private String imName;

    public ReportSuccessEvent(String imName) {
        this.imName = imName;
    }

    public String getImName() {
        return this.imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }
}
