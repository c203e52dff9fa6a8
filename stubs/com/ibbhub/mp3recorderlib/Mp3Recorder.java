/*
 * Stand-in for the MP3 recorder of mp3recorderlib (com.ibbhub.mp3recorderlib, not served by a
 * registry; the microphone is a device that cannot be had under the host, and no MP3 encoder is
 * served). It records silence: start() creates the file, stop() writes one valid silent MPEG-1
 * Layer III frame (48 kHz, 32 kbit/s, mono, 24 ms) for every 24 ms that passed, so the file
 * plays for as long as the recording ran. While recording, the listener hears volume 0 ten times
 * a second on the main thread.
 */
package com.ibbhub.mp3recorderlib;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

import recorder.VolumeListener;

public class Mp3Recorder implements IAudioRecorder {
    private static final int FRAME_BYTES = 96;
    private static final int FRAME_MILLIS = 24;
    private static final long VOLUME_INTERVAL = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VolumeListener volumeListener;
    private String filePath;
    private long startedAt;

    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (volumeListener != null) {
                volumeListener.onVolumeChanged(0);
            }
            handler.postDelayed(this, VOLUME_INTERVAL);
        }
    };

    @Override
    public void setVolumeListener(VolumeListener listener) {
        this.volumeListener = listener;
    }

    @Override
    public synchronized void start(String filePath) throws IOException {
        if (this.filePath != null) {
            throw new IllegalStateException("Recording already started");
        }
        new FileOutputStream(filePath).close();
        this.filePath = filePath;
        this.startedAt = SystemClock.elapsedRealtime();
        handler.postDelayed(volumeTick, VOLUME_INTERVAL);
    }

    @Override
    public synchronized void stop() {
        if (filePath == null) {
            return;
        }
        handler.removeCallbacks(volumeTick);
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        int frames = (int) ((elapsed + FRAME_MILLIS - 1) / FRAME_MILLIS);
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
        frame[2] = (byte) 0x14; // 32 kbit/s, 48 kHz, no padding
        frame[3] = (byte) 0xC0; // mono
        try (FileOutputStream out = new FileOutputStream(filePath, true)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            filePath = null;
        }
    }
}
