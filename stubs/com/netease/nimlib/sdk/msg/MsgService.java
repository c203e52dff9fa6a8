package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService (the SDK is not served by any registry).
 * Messages, history and recent contacts of the logged-in account (see com.netease.nimlib.server.ImClient). Futures and observers report on the main thread.
 */
public interface MsgService {
    /**
     * Chatting account meaning "the session list is open": no notifications, unread counts go on.
     */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /**
     * Chatting account meaning "no chat is open".
     */
    String MSG_CHATTING_ACCOUNT_NONE = null;

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);

    InvocationFuture<Void> revokeMessageEx(IMMessage message, String customApnsText, Map<String, Object> pushPayload);

    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    void sendCustomNotification(CustomNotification notification);

    void sendMessageReceipt(String sessionId, IMMessage message);

    InvocationFuture<List<IMMessage>> queryMessageListEx(
            IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    List<IMMessage> queryMessageListExBlock(
            IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    IMMessage queryLastMessage(String account, SessionTypeEnum sessionType);

    void updateIMMessageStatus(IMMessage message);

    void updateIMMessage(IMMessage message);

    void deleteChattingHistory(IMMessage message);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void updateRecent(RecentContact recent);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
