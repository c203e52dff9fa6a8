package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.SessionTypeEnum (the SDK is not served by any registry).
 * Kind of a session; None is used when no session is meant.
 */
public enum SessionTypeEnum {
    None,
    P2P
}
