/*
 * Describes one tab: a title plus two integer icon values, iconN and iconS.
 */
package co.lorsalin.hookup.entity.common;

public class TabItemEntity {
    private int iconN;
    private int iconS;
    private String title;

    public TabItemEntity(int iconN, int iconS, String title) {
        this.iconN = iconN;
        this.iconS = iconS;
        this.title = title;
    }

    /**
     * Leaves iconN and iconS at 0, so callers using this form must treat 0 as meaning no icon.
     */
    public TabItemEntity(String title) {
        this.title = title;
    }

    public int getIconN() {
        return iconN;
    }

    public int getIconS() {
        return iconS;
    }

    public String getTitle() {
        return title;
    }

    public void setIconN(int iconN) {
        this.iconN = iconN;
    }

    public void setIconS(int iconS) {
        this.iconS = iconS;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
