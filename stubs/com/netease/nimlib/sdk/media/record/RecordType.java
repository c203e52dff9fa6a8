package com.netease.nimlib.sdk.media.record;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.media.record.RecordType (the SDK is not
 * served by any registry): format of an AudioRecorder recording.
 */
public enum RecordType {
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
