package co.lorsalin.hookup.entity.event;

/**
 * Result of a rewind (cancel unlike) of the user uid.
 */
public class CancelUnlikeEvent {
    private String uid;
    private boolean success;

    public String getUid() {
        return uid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
