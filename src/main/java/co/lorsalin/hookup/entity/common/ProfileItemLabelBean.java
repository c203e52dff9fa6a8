package co.lorsalin.hookup.entity.common;

/**
 * One profile chip: a drawable id (zero or less for none) and its text.
 */
public class ProfileItemLabelBean {
    private int icon;
    private String value;

    public ProfileItemLabelBean(int icon, String value) {
        this.icon = icon;
        this.value = value;
    }

    public int getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }
}
