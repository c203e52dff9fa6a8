/*
 * Bundles three mutable strings: msg, contactId and avatar. No constructor sets them, so each
 * stays null until its own setter is called.
 */
package co.lorsalin.hookup.entity.event;

public class IMIncomingMsgEvent {
    private String avatar;
    private String msg;
    private String contactId;

    public String getAvatar() {
        return avatar;
    }

    public String getContactId() {
        return contactId;
    }

    public String getMsg() {
        return msg;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
