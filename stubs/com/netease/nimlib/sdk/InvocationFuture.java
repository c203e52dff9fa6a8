package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.InvocationFuture (the SDK is not served by any registry).
 * Handle of an asynchronous call: the callback set here receives its outcome.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
