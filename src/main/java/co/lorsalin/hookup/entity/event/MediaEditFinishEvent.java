/*
 * Holds an int type and a local file path string. Both are set only through setters.
 */
package co.lorsalin.hookup.entity.event;

public class MediaEditFinishEvent {

    private int type;
    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public int getType() {
        return type;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Renders both fields inside single-quoted text. A null path concatenates as the text null, so
     * it prints as 'null'.
     */
    @Override
    public String toString() {
        return "MediaEditFinishEvent{" + "type=" + type + ", localPath='" + localPath + '\'' + '}';
    }
}
