package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.media.player.AudioPlayer (the SDK is
 * not served by any registry): plays one audio file through Android's MediaPlayer and reports
 * onPrepared, onPlaying every half second, then onCompletion, onError or, after stop, onInterrupt.
 */
public class AudioPlayer {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private OnPlayListener listener;
    private MediaPlayer player;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) {
                    listener.onPlaying(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(String path) {
        this.dataSource = path;
    }

    public OnPlayListener getOnPlayListener() {
        return listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the data source on the given AudioManager stream; an unknown stream plays as music.
     */
    public void start(int audioStreamType) {
        releasePlayer();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setAudioStreamType(audioStreamType >= AudioManager.STREAM_VOICE_CALL
                    && audioStreamType <= AudioManager.STREAM_NOTIFICATION ? audioStreamType : AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (player != mp) {
                        return;
                    }
                    if (listener != null) {
                        listener.onPrepared();
                    }
                    mp.start();
                    handler.post(progress);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player != mp) {
                        return;
                    }
                    releasePlayer();
                    if (listener != null) {
                        listener.onCompletion();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (player == mp) {
                        releasePlayer();
                        if (listener != null) {
                            listener.onError("MediaPlayer error " + what + "/" + extra);
                        }
                    }
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public void stop() {
        if (player != null) {
            releasePlayer();
            if (listener != null) {
                listener.onInterrupt();
            }
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progress);
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            old.release();
        }
    }
}
