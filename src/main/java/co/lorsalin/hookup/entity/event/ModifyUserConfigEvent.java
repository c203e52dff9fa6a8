package co.lorsalin.hookup.entity.event;

/**
 * Result of a user config change.
 */
public class ModifyUserConfigEvent {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
