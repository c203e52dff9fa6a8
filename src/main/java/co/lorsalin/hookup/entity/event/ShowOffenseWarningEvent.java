package co.lorsalin.hookup.entity.event;

/**
 * Asks the main screen to show the offense warning with the given id.
 */
public class ShowOffenseWarningEvent {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
