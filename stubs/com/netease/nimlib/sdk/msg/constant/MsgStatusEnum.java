package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.MsgStatusEnum (the SDK is not served by any registry).
 * Outgoing messages go sending, then success or fail; received ones start unread and become read.
 */
public enum MsgStatusEnum {
    sending,
    success,
    fail,
    read,
    unread
}
