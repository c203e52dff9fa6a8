package co.lorsalin.hookup.entity.common;

/**
 * One sent chat text with its session uuid and send time in milliseconds.
 */
public class ChatMsgRecordBean {
    private String text;
    private long timestamp;
    private String uuid;

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
