package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.CustomMessageConfig (the SDK is not served by any registry).
 * Per-message switches: enablePush false raises no notification at the receiver, enableUnreadCount false leaves the unread count alone.
 */
public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
