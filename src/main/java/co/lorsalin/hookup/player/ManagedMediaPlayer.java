/*
 * Extends MediaPlayer to remember the last state it was driven into. Each override sets status
 * only after the super call returns, so a call that throws leaves status unchanged. The player
 * registers itself as the base completion listener and keeps any outside listener separately, so
 * status is COMPLETED before that listener runs.
 */
package co.lorsalin.hookup.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 继承原生 MediaPlayer，在各操作后记录播放器当前的状态。
 */
public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    private Status status = Status.IDLE;
    private OnCompletionListener completionListener;
    /**
     * 从原生的MediaPlayer中复制了status属性。
     * 还有原生MediaPlayer没有的属性 COMPLETED。
     */
    public enum Status {
        /**
         * Prepare and release calls are not tracked, so status stays INITIALIZED while preparing
         * and keeps its last value after release.
         */
        IDLE,
        INITIALIZED,
        STARTED,
        PAUSED,
        STOPPED,
        COMPLETED
    }

    public ManagedMediaPlayer() {
        super.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // 这里监听的是播放完成事件，即 COMPLETED。
        status = Status.COMPLETED;

        if(completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // 调用原生MediaPlayer的pause方法并执行状态变化
        super.pause();
        status = Status.PAUSED;
    }

    @Override
    public void reset() {
        super.reset();
        status = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        status = Status.INITIALIZED;
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        status = Status.STARTED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        status = Status.STOPPED;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // Does not call super: the base listener stays this object, and the listener given here is
        // called from onCompletion.
        completionListener = listener;
    }

}
