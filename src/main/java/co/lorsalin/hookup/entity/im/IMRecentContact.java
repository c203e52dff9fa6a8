/*
 * Implements the SDK's RecentContact interface with plain settable fields, so app code can
 * assemble a recent-contact entry itself. That entry can go wherever a RecentContact is expected,
 * such as IMExtensionBean.getExtension. Each getter returns exactly what its setter last stored.
 * Nothing is derived or checked, and unset fields read as null or 0.
 */
package co.lorsalin.hookup.entity.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class IMRecentContact implements RecentContact {
    MsgAttachment attachment;
    String contactId;
    String content;
    /**
     * The only private field; the others are package-private, so same-package code can assign them
     * without setters. getExtension returns this same map reference, so IMExtensionBean reads the
     * keys placed here.
     */
    private Map<String, Object> extension;
    String fromAccount;
    String fromNick;
    /**
     * The enum fields start as null, so a caller that switches on getMsgStatus, getMsgType or
     * getSessionType must set them first or it gets a NullPointerException.
     */
    MsgStatusEnum msgStatus;
    MsgTypeEnum msgType;
    String recentMessageId;
    SessionTypeEnum sessionType;
    long tag;
    /**
     * A plain long with no unit imposed here; it reads 0 until setTime is called.
     */
    long time;
    int unreadCount;

    public MsgAttachment getAttachment() {
        return this.attachment;
    }

    public String getContactId() {
        return this.contactId;
    }

    public String getContent() {
        return this.content;
    }

    public Map<String, Object> getExtension() {
        return this.extension;
    }

    public String getFromAccount() {
        return this.fromAccount;
    }

    public String getFromNick() {
        return this.fromNick;
    }

    public MsgStatusEnum getMsgStatus() {
        return this.msgStatus;
    }

    public MsgTypeEnum getMsgType() {
        return this.msgType;
    }

    public String getRecentMessageId() {
        return this.recentMessageId;
    }

    public SessionTypeEnum getSessionType() {
        return this.sessionType;
    }

    public long getTag() {
        return this.tag;
    }

    public long getTime() {
        return this.time;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public boolean setLastMsg(IMMessage message) {
        return false;
    }

    public void setMsgStatus(MsgStatusEnum msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    public void setRecentMessageId(String recentMessageId) {
        this.recentMessageId = recentMessageId;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
