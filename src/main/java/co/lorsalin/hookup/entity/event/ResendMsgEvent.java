/*
 * Holds one message UUID string, null until setMsgUUID is called.
 */
package co.lorsalin.hookup.entity.event;

public class ResendMsgEvent {
    private String msgUUID;

    public String getMsgUUID() {
        return this.msgUUID;
    }

    public void setMsgUUID(String msgUUID) {
        this.msgUUID = msgUUID;
    }
}
