package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.IMMessage (the SDK is not served by any registry).
 * A message as the logged-in account holds it; built by MessageBuilder, returned by MsgService queries and observers.
 */
public interface IMMessage extends NIMMessage {
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getFromAccount();

    void setFromAccount(String account);

    long getTime();

    void setContent(String content);

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    AttachStatusEnum getAttachStatus();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> localExtension);

    void setPushContent(String pushContent);

    void setPushPayload(Map<String, Object> pushPayload);

    void setConfig(CustomMessageConfig config);

    /**
     * True for an outgoing P2P message once the receiver has sent a read receipt covering it.
     */
    boolean isRemoteRead();

    /**
     * Same message, whichever copy: compares the uuid.
     */
    boolean isTheSame(IMMessage message);
}
