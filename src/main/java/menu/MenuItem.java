package menu;

/**
 * One entry of a pop-up menu: its text, its icon (drawable id) and the action id it reports.
 */
public class MenuItem {
    private final String title;
    private final int icon;
    private final int id;

    public MenuItem(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }
}
