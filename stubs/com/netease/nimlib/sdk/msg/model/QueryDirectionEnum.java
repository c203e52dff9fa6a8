package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.QueryDirectionEnum (the SDK is not served by any registry).
 * History query direction from the anchor message: older or newer messages.
 */
public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
