/*
 * Keeps one recent-contact entry that copies the fields of its session's last message and an
 * unread count set from inside the package. Nothing here ever sets tag, so getTag gives 0, and
 * copy gives a snapshot with a new extension HashMap.
 */
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the NetEase IM SDK (not served by any registry): one entry of an
 * account's recent contacts in the in-memory server (ImServer). It follows the last message of
 * its session and counts the received messages not yet read there.
 */
public class RecentContactImpl implements RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private String fromAccount;
    private String recentMessageId;
    private MsgTypeEnum msgType;
    private String content;
    private long time;
    private int unreadCount;
    private long tag;
    private Map<String, Object> extension;

    RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    RecentContactImpl copy() {
        RecentContactImpl copy = new RecentContactImpl(contactId, sessionType);
        copy.fromAccount = fromAccount;
        copy.recentMessageId = recentMessageId;
        copy.msgType = msgType;
        copy.content = content;
        copy.time = time;
        copy.unreadCount = unreadCount;
        copy.tag = tag;
        copy.extension = extension == null ? null : new HashMap<>(extension);
        return copy;
    }

    void setLastMessage(MessageImpl message) {
        fromAccount = message.getFromAccount();
        recentMessageId = message.getUuid();
        msgType = message.getMsgType();
        content = message.getContent();
        time = message.getTime();
    }

    void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
