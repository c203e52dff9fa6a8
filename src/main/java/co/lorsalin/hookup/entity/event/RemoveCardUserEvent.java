package co.lorsalin.hookup.entity.event;

/**
 * Removes the user uid from the cards.
 */
public class RemoveCardUserEvent {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
