package co.lorsalin.hookup.entity.event;

/**
 * Change of the profile completion progress; edit marks a change made on the edit page.
 */
public class UpdateProfileTaskProgressEvent {
    private int progress;
    private boolean edit;

    public int getProgress() {
        return progress;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
