package com.netease.nimlib.sdk.media.player;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.media.player.OnPlayListener (the SDK is
 * not served by any registry): events of an AudioPlayer, on the main thread.
 */
public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long curPosition);
}
