package co.lorsalin.hookup.entity.common;

/**
 * The offense warning of a user reply: its id and status (0 = not yet acknowledged).
 */
public class WaringBean {
    private int id;
    private int status;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
