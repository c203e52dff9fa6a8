package co.lorsalin.hookup.entity.event;

/**
 * A vertical swipe on the card pager: dir 0 is up, 1 is down.
 */
public class CardPageSwipeUpDownEvent {
    private int dir;

    public CardPageSwipeUpDownEvent(int dir) {
        this.dir = dir;
    }

    public int getDir() {
        return dir;
    }
}
