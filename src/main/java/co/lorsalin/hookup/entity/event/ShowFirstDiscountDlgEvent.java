/*
 * Carries a single countdown value as a long, 0 until setCountdown is called.
 */
package co.lorsalin.hookup.entity.event;

public class ShowFirstDiscountDlgEvent {
    private long countdown;

    public long getCountdown() {
        return this.countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }
}
