package co.lorsalin.hookup.entity.event;

/**
 * Asks screens to refresh; type 1 is the own profile media.
 */
public class RefreshEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
