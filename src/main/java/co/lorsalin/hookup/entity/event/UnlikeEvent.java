package co.lorsalin.hookup.entity.event;

/**
 * Result of an unlike of the user uid.
 */
public class UnlikeEvent {
    private boolean success;
    private String uid;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
