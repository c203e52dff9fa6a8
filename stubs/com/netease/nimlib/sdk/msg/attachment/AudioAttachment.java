package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.AudioAttachment (the SDK is not served by any registry).
 * Recording of an audio message, with its length in milliseconds.
 */
public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
