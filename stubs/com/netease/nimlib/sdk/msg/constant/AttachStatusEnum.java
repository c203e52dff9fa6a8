package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.AttachStatusEnum (the SDK is not served by any registry).
 * Transfer state of a message's file: def before any transfer, then transferring, transferred or fail.
 */
public enum AttachStatusEnum {
    def,
    transferring,
    transferred,
    fail
}
