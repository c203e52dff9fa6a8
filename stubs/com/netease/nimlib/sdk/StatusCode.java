package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusCode (the SDK is not served by any registry).
 * Online status of the IM client, reported to AuthServiceObserver.observeOnlineStatus.
 */
public enum StatusCode {
    INVALID,
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED,
    KICKOUT,
    FORBIDDEN,
    PWD_ERROR,
    NEED_RECONNECT,
    LOGOUT
}
