/*
 * Holds one imName string, null until setImName is called.
 */
package co.lorsalin.hookup.entity.event;

public class UnMatchIMEvent {
    private String imName;

    public String getImName() {
        return this.imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }
}
