package com.netease.nimlib.sdk.mixpush;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.mixpush.MixPushConfig (the SDK is not served by any registry).
 * Third-party push settings. Device push (FCM) is not rebuilt, so it is only kept.
 */
public class MixPushConfig {
    public String fcmCertificateName;
}
