package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.server.ImServer;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.FileAttachment (the SDK is not served by any registry).
 * A message file. The sender's copy keeps the local path; sending uploads the file to the in-memory IM server (see com.netease.nimlib.server.ImServer), which gives it a url, and downloadAttachment copies it to getPathForSave under SDKOptions.sdkStorageRootPath.
 */
public class FileAttachment implements MsgAttachment {
    private String path;
    private long size;
    private String url;
    /**
     * Name the file is uploaded and saved under: one per attachment, kept by every copy.
     */
    private final String fileName;

    public FileAttachment(File file) {
        this.path = file == null ? null : file.getPath();
        this.size = file == null ? 0 : file.length();
        String name = file == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        this.fileName = UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
    }

    /**
     * The local file: the path that was set, else the saved download when there is one, else null.
     */
    public String getPath() {
        if (path != null && path.length() > 0) {
            return path;
        }
        String saved = getPathForSave();
        return new File(saved).exists() ? saved : null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPathForSave() {
        return ImServer.storagePath("file", fileName);
    }

    public String getThumbPathForSave() {
        return ImServer.storagePath("thumb", fileName);
    }

    /**
     * The thumbnail saved at getThumbPathForSave, or null while there is none.
     */
    public String getThumbPath() {
        String thumb = getThumbPathForSave();
        return new File(thumb).exists() ? thumb : null;
    }

    /**
     * The server copy; image loaders read a thumbnail from it.
     */
    public String getThumbUrl() {
        return url;
    }
}
