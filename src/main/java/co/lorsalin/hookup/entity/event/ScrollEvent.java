/*
 * Carries one boolean, isTop, which stays false until setTop(true) is called.
 */
package co.lorsalin.hookup.entity.event;

public class ScrollEvent {
    private boolean isTop;

    public boolean isTop() {
        return this.isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }
}
