package co.lorsalin.hookup.entity.event;

/**
 * Result of a passcode step of the given type.
 */
public class PassCodeSetSuccessEvent {
    private int type;
    private boolean success;

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
