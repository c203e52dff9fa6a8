package co.lorsalin.hookup.entity.event;

/**
 * A profile task tapped in the task dialog; from tells which page opened the dialog.
 */
public class TaskClickEvent {
    public static final int FROM_ME = 1;
    public static final int FROM_EDIT_PROFILE = 2;

    private int type;
    private int from;

    public int getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setType(int type) {
        this.type = type;
    }
}
