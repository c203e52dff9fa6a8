package co.lorsalin.hookup.entity.event;

/**
 * Result of a user info update; code is the server code on failure.
 */
public class UpdateUserInfoEvent {
    private boolean success;
    private int code;

    public UpdateUserInfoEvent(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
