/*
 * Immutable unread count: it is set once in the constructor and after that can only be read.
 */
package co.lorsalin.hookup.entity.event;

/**
 * The number of unread messages.
 */
public class UnReadMsgChangeEvent {
    private int count;

    public UnReadMsgChangeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
