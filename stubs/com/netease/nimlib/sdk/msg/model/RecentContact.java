package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.RecentContact (the SDK is not served by any registry).
 * One session in the logged-in account's recent contacts: its last message, unread count and the app's extension map.
 */
public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    String getContent();

    long getTime();

    int getUnreadCount();

    long getTag();

    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> extension);
}
