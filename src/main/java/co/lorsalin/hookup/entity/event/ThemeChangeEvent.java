package co.lorsalin.hookup.entity.event;

/**
 * The theme mode chosen in the appearance setting.
 */
public class ThemeChangeEvent {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
