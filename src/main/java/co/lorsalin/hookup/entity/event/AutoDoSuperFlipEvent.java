package co.lorsalin.hookup.entity.event;

/**
 * Asks the card screens to super flip uid once super flips have been bought.
 */
public class AutoDoSuperFlipEvent {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
