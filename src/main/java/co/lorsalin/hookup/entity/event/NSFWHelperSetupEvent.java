package co.lorsalin.hookup.entity.event;

/**
 * Posted when the NSFW model has been set up; finish is false when setup failed.
 */
public class NSFWHelperSetupEvent {
    private boolean finish;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
