package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.AttachmentProgress (the SDK is not served by any registry).
 * Bytes transferred so far of the file of message uuid.
 */
public class AttachmentProgress implements Serializable {
    private final String uuid;
    private final long transferred;
    private final long total;

    public AttachmentProgress(String uuid, long transferred, long total) {
        this.uuid = uuid;
        this.transferred = transferred;
        this.total = total;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }
}
