package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.SDKOptions (the SDK is not served by any registry).
 * Options given to NIMClient.init.
 */
public class SDKOptions {
    public MixPushConfig mixPushConfig;
    /**
     * Folder under which downloaded attachments are saved.
     */
    public String sdkStorageRootPath;
    /**
     * Downloads audio attachments as soon as they are received.
     */
    public boolean preloadAttach = true;
    /**
     * Enables read receipts for P2P sessions.
     */
    public boolean sessionReadAck;
    public int thumbnailSize;
    /**
     * The SDK's user info provider; nickname lookups are not used by this stand-in.
     */
    public Object userInfoProvider;
    public MessageNotifierCustomization messageNotifierCustomization;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
