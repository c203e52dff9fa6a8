package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.ImageAttachment (the SDK is not served by any registry).
 * Image file of an image message.
 */
public class ImageAttachment extends FileAttachment {
    public ImageAttachment(File file) {
        super(file);
    }
}
