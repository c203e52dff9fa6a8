package co.lorsalin.hookup.entity.event;

/**
 * A local media file is ready: type 1 photo, 3 voice; length in seconds for a voice.
 */
public class MediaGetLocalSuccessEvent {
    private int type;
    private String localPath;
    private int length;

    public int getLength() {
        return length;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getType() {
        return type;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setType(int type) {
        this.type = type;
    }
}
