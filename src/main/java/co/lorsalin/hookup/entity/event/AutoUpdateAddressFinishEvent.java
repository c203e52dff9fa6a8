package co.lorsalin.hookup.entity.event;

/**
 * Posted when the automatic address update has finished, successfully or not.
 */
public class AutoUpdateAddressFinishEvent {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
