package co.lorsalin.hookup.entity.event;

/**
 * Result of fetching the own user info.
 */
public class UserFetchEvent {
    private boolean success;

    public UserFetchEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
