package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig (the SDK is not served by any registry).
 * How received messages are shown in the status bar.
 */
public class StatusBarNotificationConfig {
    /**
     * Activity the notification opens.
     */
    public Class<? extends Activity> notificationEntrance;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean titleOnlyShowAppName;
    public int notificationSmallIconId;
    /**
     * False gives each session its own notification; true folds them into one.
     */
    public boolean notificationFolded = true;
}
