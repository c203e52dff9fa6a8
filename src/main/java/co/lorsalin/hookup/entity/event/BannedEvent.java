/*
 * Holds two independent mutable values, an int type and a done flag. They read 0 and false until
 * their setters run.
 */
package co.lorsalin.hookup.entity.event;

public class BannedEvent {

    private int type;

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    private boolean isDone;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
