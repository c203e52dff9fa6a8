package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.NIMMessage (the SDK is not served by any registry).
 * The read side of a message that IMMessage extends.
 */
public interface NIMMessage extends Serializable {
    String getContent();

    Map<String, Object> getRemoteExtension();

    MsgAttachment getAttachment();

    MsgDirectionEnum getDirect();
}
