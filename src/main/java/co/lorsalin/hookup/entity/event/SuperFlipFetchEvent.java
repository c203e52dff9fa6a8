package co.lorsalin.hookup.entity.event;

/**
 * Posted when the super flip counts have been fetched.
 */
public class SuperFlipFetchEvent {
    private boolean success;

    public SuperFlipFetchEvent(boolean success) {
        this.success = success;
    }
}
