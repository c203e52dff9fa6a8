package com.netease.nimlib.sdk.media.record;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.media.record.IAudioRecordCallback (the
 * SDK is not served by any registry): events of an AudioRecorder.
 */
public interface IAudioRecordCallback {
    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    void onRecordReachedMaxTime(int maxTime);
}
