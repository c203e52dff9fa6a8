/*
 * Stand-in for the recorder interface of mp3recorderlib (com.ibbhub.mp3recorderlib, not served by
 * a registry). Its real names could not be looked up; these are the names the callers' use gives.
 */
package com.ibbhub.mp3recorderlib;

import recorder.VolumeListener;

public interface IAudioRecorder {
    void setVolumeListener(VolumeListener listener);

    void start(String filePath) throws Exception;

    void stop();
}
