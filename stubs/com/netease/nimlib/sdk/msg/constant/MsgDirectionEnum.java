package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum (the SDK is not served by any registry).
 * Whether a message was sent (Out) or received (In) by the logged-in account.
 */
public enum MsgDirectionEnum {
    Out,
    In
}
