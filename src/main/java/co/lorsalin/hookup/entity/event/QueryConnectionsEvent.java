package co.lorsalin.hookup.entity.event;

/**
 * Number of connections available to the card screen.
 */
public class QueryConnectionsEvent {
    private int count;

    public int getCount() {
        return count;
    }
}
