package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.VideoAttachment (the SDK is not served by any registry).
 * Video file of a video message, with its length in milliseconds (the frame size is not kept).
 */
public class VideoAttachment extends FileAttachment {
    private final long duration;

    public VideoAttachment(File file, long duration, int width, int height) {
        super(file);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
