/*
 * Holds one imName string, which stays null until setImName assigns it.
 */
package co.lorsalin.hookup.entity.event;

public class LikeUserEvent {
    private String imName;

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }
}
