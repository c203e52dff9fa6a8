package co.lorsalin.hookup.entity.event;

/**
 * Asks the main screen to check whether to show the rate-the-app prompt.
 */
public class CheckRateEvent {
    private int type;

    public CheckRateEvent(int type) {
        this.type = type;
    }
}
