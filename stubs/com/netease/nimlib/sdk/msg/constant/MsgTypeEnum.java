package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.MsgTypeEnum (the SDK is not served by any registry).
 * Kind of a message.
 */
public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    location,
    custom,
    tip
}
