package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.media.record.AudioRecorder (the SDK is
 * not served by any registry): records the microphone to a file through Android's MediaRecorder
 * and reports to an IAudioRecordCallback.
 */
public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;

    /**
     * maxDuration is in seconds; 0 records without a limit.
     */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        callback.onRecordReady();
        File folder = new File(context.getCacheDir(), "nim_audio");
        folder.mkdirs();
        audioFile = new File(folder, System.currentTimeMillis() + recordType.getFileSuffix());
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(audioFile.getPath());
            if (maxDuration > 0) {
                mediaRecorder.setMaxDuration(maxDuration * 1000);
                mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            callback.onRecordReachedMaxTime(maxDuration);
                        }
                    }
                });
            }
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            audioFile.delete();
            callback.onRecordFail();
            return;
        }
        recorder = mediaRecorder;
        startTime = System.currentTimeMillis();
        callback.onRecordStart(audioFile, recordType);
    }

    /**
     * Ends the recording: cancel deletes the file and reports onRecordCancel, otherwise
     * onRecordSuccess gets the file and its length in milliseconds.
     */
    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        long length = System.currentTimeMillis() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        recorder.release();
        recorder = null;
        if (cancel || !stopped) {
            audioFile.delete();
            if (cancel) {
                callback.onRecordCancel();
            } else {
                callback.onRecordFail();
            }
        } else {
            callback.onRecordSuccess(audioFile, length, recordType);
        }
    }

    /**
     * Answer to onRecordReachedMaxTime: true keeps the recording, false drops it.
     */
    public void handleEndRecord(boolean isSuccess, int duration) {
        completeRecord(!isSuccess);
    }

    public void destroyAudioRecorder() {
        completeRecord(true);
    }
}
