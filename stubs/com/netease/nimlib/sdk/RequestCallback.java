package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.RequestCallback (the SDK is not served by any registry).
 * Result of an asynchronous call, delivered on the main thread.
 */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
