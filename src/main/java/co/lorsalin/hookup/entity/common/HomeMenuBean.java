package co.lorsalin.hookup.entity.common;

/**
 * One row of the home menu: id, label, the two icon ids and whether it is selected.
 */
public class HomeMenuBean {
    private int id;
    private String name;
    private int selectedResId;
    private int unselectedResId;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public int getUnselectedResId() {
        return unselectedResId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
