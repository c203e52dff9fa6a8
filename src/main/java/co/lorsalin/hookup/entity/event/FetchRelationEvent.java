package co.lorsalin.hookup.entity.event;

/**
 * Asks the message list to refresh a relation group of the given type.
 */
public class FetchRelationEvent {
    private int type;

    public int getType() {
        return type;
    }
}
