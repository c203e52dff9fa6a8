package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.RequestCallbackWrapper (the SDK is not served by any registry).
 * Folds the three outcomes into onResult: code 200 on success, the failure code, or 1000 with the exception.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(200, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(1000, null, exception);
    }
}
