/*
 * Holds an imName string and an int type. No constants are declared for type, so any int is
 * accepted.
 */
package co.lorsalin.hookup.entity.event;

public class RefreshMatchEvent {

    private String imName;
    private int type;

    public String getImName() {
        return imName;
    }

    public int getType() {
        return type;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
