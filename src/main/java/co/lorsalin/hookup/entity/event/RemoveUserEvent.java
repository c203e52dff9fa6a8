package co.lorsalin.hookup.entity.event;

/**
 * Removes the user uid from the lists that show it.
 */
public class RemoveUserEvent {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
