package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachment (the SDK is not served by any registry).
 * Content of a non-text message.
 */
public interface MsgAttachment extends Serializable {
}
