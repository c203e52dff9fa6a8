/*
 * Pairs a photo path with a selection flag. The constructors set neither, only the path, or both,
 * and the flag stays false unless it is given.
 */
package co.lorsalin.hookup.entity.common;

public class PhotoBean {
    private String path;
    private boolean isSelect;

    public PhotoBean() {
    }

    public PhotoBean(String path) {
        this.path = path;
    }

    public PhotoBean(String path, boolean isSelect) {
        this.path = path;
        this.isSelect = isSelect;
    }

    public String getPath() {
        return this.path;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
