/*
 * Holds a type code and two flags, autoUse and justRefresh, both false by default; type starts at
 * 0, and none of the three is checked against the others.
 */
package co.lorsalin.hookup.entity.event;

public class ShowBoostDlgEvent {
    private boolean autoUse;
    private boolean justRefresh;
    private int type;

    public int getType() {
        return this.type;
    }

    public boolean isAutoUse() {
        return this.autoUse;
    }

    public boolean isJustRefresh() {
        return this.justRefresh;
    }

    public void setAutoUse(boolean autoUse) {
        this.autoUse = autoUse;
    }

    public void setJustRefresh(boolean justRefresh) {
        this.justRefresh = justRefresh;
    }

    public void setType(int type) {
        this.type = type;
    }
}
