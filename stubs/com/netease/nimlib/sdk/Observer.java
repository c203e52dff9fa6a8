package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.Observer (the SDK is not served by any registry).
 * Receives the events an observe* call registers it for, on the main thread.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
