/*
 * Abstract base that plays one AudioSource at a time through the NIM AudioPlayer and reports to a
 * PlayCallback. play() rejects an empty path, stops any current playback and, if the same source
 * was requested again, returns false. Otherwise it builds a new AudioPlayer, lets the subclass
 * prepare it, and posts progressRunnable to start playback after a delay. The state field is 1
 * from play() until onPrepared, then 2; release() sets it back to 0. Each PlayerListener is tied
 * to one AudioPlayer and ignores events once audioPlayer no longer refers to that player.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import co.lorsalin.hookup.R;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;

import app.util.AppLog;

public abstract class BaseAudioPlayer<T> {

    protected Context context;

    protected PlayCallback callback;

    /**
     * Source of the most recent successful play(); play() compares the next request against it,
     * and release() does not clear it.
     */
    public AudioSource currentSource;

    /**
     * Replaced on every play() and set to null by release(); PlayerListener compares against it to
     * drop events from older players.
     */
    protected AudioPlayer audioPlayer;

    /**
     * 播放状态
     */
    private int state;

    /**
     * 是否立即播放
     */
    protected boolean immediate = false;

    /**
     * seek
     */
    protected boolean seekPending = false;

    /**
     * Read only in onPrepared, and only while seekPending is set; it is narrowed to int there.
     */
    protected long seekPosition;

    /**
     * 播放结束提示音
     */

    private MediaPlayer tipPlayer = null;

    /**
     * Fixed at construction; playEndTip() does nothing unless it is true.
     */
    private boolean playTip = false;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so progressRunnable
     * runs on that thread.
     */
    protected Handler handler = new Handler();

    private PlayerListener playerListener = null;

    private int startOffset;
    /**
     * Position handed to audioPlayer.start() when progressRunnable fires; play() sets it to
     * startMs on every call.
     */
    private int playPosition;


    public BaseAudioPlayer(Context context, boolean playTip) {
        this.context = context;
        this.playTip = playTip;
    }

    /**
     * 设置回调
     */

    public void setCallback2(PlayCallback callback) {
        // If playback is running, the new callback is also pushed into the active player's
        // listener so that progress and stop events of the current track reach it.
        this.callback = callback;
        if (isPlaying()) {
            OnPlayListener listener = audioPlayer.getOnPlayListener();
            if (listener != null) {
                // The cast requires that any listener set on audioPlayer is a PlayerListener; any
                // other type throws ClassCastException.
                PlayerListener CallBackListener = (PlayerListener) listener;
                CallBackListener.setCallback(callback);
            }
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        // True both while waiting for preparation (state 1) and after onPrepared (state 2).
        return audioPlayer != null && (state == 2 || state == 1);
    }

    /**
     * 播放结束提示音
     */
    public void playEndTip() {
        // Each call creates a fresh MediaPlayer; the completion handler releases it and clears the
        // field only if no newer tip has replaced it.
        if (playTip) {
            this.tipPlayer = MediaPlayer.create(context, R.raw.audio_end_tip);
            tipPlayer.setLooping(false);
            tipPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            tipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 释放
                    mp.release();
                    if (tipPlayer == mp) {
                        tipPlayer = null;
                    }
                }
            });

            tipPlayer.start();
        }
    }

    /**
     * 播放器停止接口
     */
    public void release(AudioSource source) {
        // The listener is detached before the player is dropped, so late events from it are not
        // delivered; state 0 makes isPlaying() false.
        audioPlayer.setOnPlayListener(null);
        audioPlayer = null;
        state = 0;
    }

    /**
     * Works as a toggle: calling it twice with the same source starts playback, then stops it and
     * returns false. An empty path returns false without touching current playback.
     */
    protected boolean play(AudioSource record, PlayCallback callback, int startMs, boolean isAssignStartMs, long delayMs) {
        String newPath = record.getPath2();
        if (TextUtils.isEmpty(newPath)) {
            return false;
        }

        if (isPlaying()) {
            stop();

            if (currentSource.isSameSource(record)) {
                return false;
            }
        }

        state = 0;
        currentSource = record;
        // A new player per call means listeners of the previous player fail isCurrentPlayer().
        audioPlayer = new AudioPlayer(context);
        audioPlayer.setDataSource(newPath);

        // Subclass hook; it runs after the data source is set and before the start is scheduled.
        prepare(currentSource, callback);

        if (isAssignStartMs) {
            startOffset = startMs;
        }
        playPosition = startMs;

        // Playback does not start here; progressRunnable calls start() after delayMs, and stop()
        // in state 1 cancels it.
        handler.postDelayed(progressRunnable, delayMs);

        // Set after scheduling, so isPlaying() is already true before the player is prepared.
        state = 1;
        if (callback != null) {
            callback.onStart(currentSource);
        }
        return true;
    }

    public void stop() {
        // In state 2 only the underlying player is stopped here; in state 1 the pending start is
        // cancelled, the player is released and onStop is reported directly.
        if (state == 2) {
            audioPlayer.stop();
        } else if (state == 1) {
            handler.removeCallbacks(progressRunnable);
            release(currentSource);

            if (callback != null) {
                callback.onStop(currentSource);
            }
        }
    }

    public PlayCallback getCallback() {
        return callback;
    }

    protected abstract void prepare(AudioSource record, PlayCallback callback);

    public void playWithDefaultDelay(long startMs, T clicker, PlayCallback callback) {
        // The delay from getDelay() is 0 when immediate is set and 3 otherwise.
        playWithDelay(startMs, clicker, callback, getDelay());
    }

    public abstract void playWithDelay(long startMs, T source, PlayCallback callback, int delay);


    protected int getDelay() {
        return immediate ? 0 : 3;
    }


    /**
     * onStart is fired by play(), onStop by stop() and by the listener's end events, and
     * onProgress by onPlaying.
     */
    public interface PlayCallback {

        void onStart(AudioSource record);

        void onStop(AudioSource record);

        void onProgress(AudioSource record, long currPosition);
    }

    /**
     * 播放器播放监听类
     */
    public class PlayerListener implements OnPlayListener {

        /**
         * The player this listener was created for; isCurrentPlayer() tests staleness by reference
         * against it.
         */
        protected AudioPlayer player;

        protected PlayCallback callback;

        protected AudioSource source;

        /**
         * The callback starts as null and is set only through setCallback().
         */
        public PlayerListener(AudioPlayer player, AudioSource source) {
            this.player = player;
            this.source = source;
        }

        @Override
        public void onCompletion() {
            if (!isCurrentPlayer()) {
                return;
            }
            release(source);
            if (callback != null) {
                callback.onStop(currentSource);
            }
            // The end tip plays only on natural completion, not on error or interrupt.
            playEndTip();
        }

        @Override
        public void onError(String s) {
            if (!isCurrentPlayer()) {
                return;
            }
            release(source);
            if (callback != null) {
                callback.onStop(currentSource);
            }
        }

        @Override
        public void onInterrupt() {
            if (!isCurrentPlayer()) {
                return;
            }
            release(source);
            if (callback != null) {
                callback.onStop(currentSource);
            }
        }

        @Override
        public void onPlaying(long l) {
            if (!isCurrentPlayer()) {
                return;
            }
            if (callback != null) {
                callback.onProgress(source, l);
            }
        }

        @Override
        public void onPrepared() {
            if (!isCurrentPlayer()) {
                return;
            }
            state = 2;
            // 如果需要指定开始播放位置
            if (seekPending) {
                seekPending = false;
                // Positions past Integer.MAX_VALUE ms would wrap in this cast.
                player.seekTo((int) seekPosition);
            }
        }

        protected boolean isCurrentPlayer() {
            // False after release() (audioPlayer is null) or once a newer play() has replaced the
            // player.
            return audioPlayer == player;
        }

        public void setCallback(PlayCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Deferred start posted by play(); if release() ran first, audioPlayer is null and the run
     * only logs.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (audioPlayer == null) {
                AppLog.logInfo("playRunnable run when currentAudioPlayer == null");
                return;
            }

            audioPlayer.start(playPosition);
        }
    };
}
