package co.lorsalin.hookup.entity.common;

/**
 * One membership benefit row: icon drawable id, title and description.
 */
public class PlusBean {
    private int icon;
    private String title;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
