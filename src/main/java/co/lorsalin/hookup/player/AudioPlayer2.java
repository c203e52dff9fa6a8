/*
 * Plays one audio item at a time through a single shared ManagedMediaPlayer, and reports what
 * happens both as EventBus AudioPlayEvent posts and as calls to registered AudioPlayListener
 * objects. play() resets the player, sets the source (through the proxy cache for remote URLs) and
 * calls prepareAsync. The onPrepared callback then runs startPlayback, which takes audio focus and
 * the Wi-Fi lock, starts playback and launches a background loop that reports progress until the
 * status leaves STARTED. Completion, errors and failed preparation all go to release(), which
 * frees the player and nulls the helpers, so the next play() rebuilds everything through init(). A
 * null player counts as STOPPED.
 */
package co.lorsalin.hookup.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import task.PriorityRunnable;
import threadpool.ThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import com.danikula.videocache.HttpProxyCacheServer;

import getLayoutId.AudioFocusHelper;
import audio.AudioPlayListener;
import getLayoutId.ProxyCacheFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 这里使用了MediaPlayer来播放音乐。
 * MediaPlayer是一个播放音频的类，支持直接播放本地音频文件也支持网络音频进行播放的播放。
 */
public class AudioPlayer2 implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener {
    /**
     * Holder idiom: the single instance is created when getInstance() first touches this class,
     * and its player stays null until init() or play() runs.
     */
    private static class InstanceHolder {
        private static AudioPlayer2 instance = new AudioPlayer2();
    }

    private ManagedMediaPlayer player;// 播放器
    private WifiManager.WifiLock wifiLock;// wifiLock，锁屏播放可以使用
    private AudioFocusHelper focusHelper;// 焦点变化处理
    private HttpProxyCacheServer proxyCache;// 代理缓存
    private AudioBean currentAudio;
    /**
     * Set right after prepareAsync is issued, not when preparation finishes, and cleared only by
     * stop(). While it is false, startPlayback releases everything instead of starting.
     */
    private boolean prepared = false; //标记是否准备完毕可以播放了

    public void init() {
        initPlayer(AudioManager.STREAM_MUSIC);
    }
    /**
     * Copies the static default when the instance is made. play() copies it again, so a change to
     * updateInterval takes effect from the next play() call.
     */
    private int progressInterval = updateInterval;// 进度回调的间隔（毫秒）
    public static int updateInterval = 100; //默认进度回调间隔 100 毫秒
    /**
     * addListener doesn't check for duplicates, so a listener can appear more than once, and each
     * entry is called once per event.
     */
    List<AudioPlayListener> listeners = new ArrayList<>(); //监听音乐播放

    /**
     * 初始化播放器相关控件
     * @param streamType 音频流类型
     */
    public void initPlayer(int streamType) {
        try {
            player = new ManagedMediaPlayer();
            // 设置屏幕锁屏后仍然在播放
            player.setWakeMode(AppApplication.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);
            // 设置音频进行播放的模式
            player.setAudioStreamType(streamType);
            // 给播放器状态设置监听
            player.setOnCompletionListener(this);
            // ManagedMediaPlayer overrides setOnCompletionListener, so the completion listener set
            // above is stored there and called only after it has recorded COMPLETED.
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnErrorListener(this);
            //设置WIFI 锁，锁屏时网络不锁住
            WifiManager wm = (WifiManager) AppApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
            //语音焦点监听
            focusHelper = new AudioFocusHelper(AppApplication.getInstance());
            proxyCache = ProxyCacheFactory.getProxyServer();//代理缓存
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AudioPlayer2 getInstance() {
        return InstanceHolder.instance;
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    /**
     * When switching tracks, the previous item, if any, first gets a COMPLETED event and a stop
     * notification. The player is then stopped if needed and reset to IDLE before the new source
     * is set. A null audio is ignored with only a log line.
     */
    public void play(AudioBean audio) {
        try {
            if (audio == null) {
                Log.e("AudioPlayer", "没有可用资源");
                return;
            }
            // release() nulls player, so this also rebuilds the wake lock, Wi-Fi lock, focus
            // helper and proxy cache after a finished or failed track.
            if (player == null) {
                this.init();
            }
            progressInterval = updateInterval;
            if (currentAudio != null) {
                // The event carries a copy, so receivers keep their own bean after currentAudio is
                // replaced below.
                EventBus.getDefault().post(new AudioPlayEvent(AudioBean.copy(currentAudio), ManagedMediaPlayer.Status.COMPLETED));
                notifyStop(currentAudio.getUrl());
            }

            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            currentAudio = audio;
            Log.d("AudioPlayer", "PLAY_INIT");
            String playUrl = currentAudio.getUrl();
            // Paths starting with "/" are played directly. Other non-empty URLs are replaced by
            // proxyCache.getProxyUrl's result. An empty or null URL is passed through unchanged.
            if (!TextUtils.isEmpty(playUrl) && !playUrl.startsWith("/")) {
                playUrl = proxyCache.getProxyUrl(currentAudio.getUrl());
            }
            prepare(playUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知某首歌已释放
     * @param url 资源地址
     */
    private void notifyRelease(String url) {
        if (listeners != null) {
            for (AudioPlayListener l : listeners) {
                if (l != null) {
                    l.onAudioRelease(url);
                }
            }
        }
    }
    private void notifyPause(String url) {
        if (listeners != null) {
            for (AudioPlayListener l : listeners) {
                if (l != null) {
                    l.onAudioPause(url);
                }
            }
        }
    }

    private void notifyStart(String url) {
        if (listeners != null) {
            for (AudioPlayListener l : listeners) {
                if (l != null) {
                    l.onAudioPlay(url);
                }
            }
        }
    }

    /**
     * 进度循环回调
     * @param url      资源地址
     * @param duration 总播放时长
     * @param position 当前播放位置
     */
    private void notifyProgress(String url, long duration, long position) {
        // Exceptions from listeners are caught here, so one failing listener ends that round of
        // callbacks but not the background progress loop that calls this method.
        try {
            if (listeners != null) {
                for (AudioPlayListener l : listeners) {
                    if (l != null) {
                        l.onAudioPlaying(url, duration, position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyStop(String url) {
        if (listeners != null) {
            for (AudioPlayListener l : listeners) {
                if (l != null) {
                    l.onAudioStop(url);
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        try {
            // Only a STARTED player is paused. In any other state, including a null player
            // reported as STOPPED, this does nothing.
            if (getStatus() == ManagedMediaPlayer.Status.STARTED) {
                player.pause();
                Log.d("AudioPlayer", "PAUSE");
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
                if (focusHelper != null) {
                    focusHelper.abandonFocus();
                }
                AudioPlayer2.this.notifyPause(currentAudio.getUrl());
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
    /**
     * 在 MediaPlayer 准备播放前，设置资源并异步准备
     * 方法调用前， MediaPlayer状态为 Idle；
     * 方法调用后， MediaPlayer 状态转为 Initialized。
     * @param path 播放地址
     */
    private void prepare(String path) {
        try {
            player.setDataSource(path);
            // Returns at once; MediaPlayer later calls onPrepared, which starts playback, or
            // onError.
            player.prepareAsync();
            prepared = true;
            Log.d("AudioPlayer", "PLAY_prepareAsync");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AudioPlayer", "该资源无法播放");
            // On failure the whole player is torn down, so the next play() starts from init().
            release();
        }
    }

    @Override// 底层收到的缓存回调
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    private void startPlayback() {
        try {
            // A refused focus request is only logged; playback still starts.
            if (!focusHelper.requestFocus()) {//获取焦点失败
                Log.e("AudioPlayer", "获取音频焦点失败");
            }
            if (currentAudio != null && player != null) {
                Log.d("AudioPlayer", "START_in");
                // Once stop() has cleared the flag, reaching here releases the player instead of
                // calling start().
                if (!prepared) {
                    Log.d("AudioPlayer", "RELEASE~");
                    release();//未经 prepare 过不能 start
                    return;
                }
                player.start();
                if (!wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
                EventBus.getDefault().post(new AudioPlayEvent(AudioBean.copy(currentAudio), ManagedMediaPlayer.Status.STARTED));
                notifyStart(currentAudio.getUrl());
                Log.d("AudioPlayer", "audioPlay:" + currentAudio.getUrl());
                //循环回调进度线程
                ThreadExecutor.getInstance().execute(new PriorityRunnable(ThreadPriority.LOW) {
                    @Override
                    public void run() {
                        while (player!=null&& getStatus() == ManagedMediaPlayer.Status.STARTED && currentAudio != null) {
                            try {
                                Thread.sleep(progressInterval); //等待间隔
                                if (currentAudio != null) {
                                    notifyProgress(currentAudio.getUrl(), getDuration(), getCurrentPosition());
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, ThreadType.NORMAL_THREAD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public int getCurrentPosition() {
        // The field is read once into p, so the null check and the calls use the same object even
        // if release() nulls the field while the progress loop is reading. Outside STARTED or
        // PAUSED this returns 0.
        ManagedMediaPlayer p = player;
        if (p != null && (p.getStatus() == ManagedMediaPlayer.Status.STARTED || p.getStatus() == ManagedMediaPlayer.Status.PAUSED)) {
            try {
                return p.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }
    /**
     * Uses the same guard as getCurrentPosition: 0 unless STARTED or PAUSED, otherwise the value
     * in milliseconds as MediaPlayer reports it.
     */
    public int getDuration() {
        ManagedMediaPlayer p = player;
        if (p != null && (p.getStatus() == ManagedMediaPlayer.Status.STARTED || p.getStatus() == ManagedMediaPlayer.Status.PAUSED)) {
            try {
                return p.getDuration();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }
    public ManagedMediaPlayer.Status getStatus() {
        ManagedMediaPlayer p = player;
        if (p != null) {
            return p.getStatus();//状态机
        }
        // With no player, for example after release(), the status reads STOPPED.
        return ManagedMediaPlayer.Status.STOPPED;
    }

    @Override// 底层收到的准备完毕回调
    public void onPrepared(MediaPlayer mp) {
        startPlayback();
    }

    /**
     * 音频播放完毕回调
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Called by ManagedMediaPlayer after it sets COMPLETED. The event gets currentAudio itself
        // rather than a copy, and release() then clears the field and frees the player.
        EventBus.getDefault().post(new AudioPlayEvent(currentAudio, ManagedMediaPlayer.Status.COMPLETED));
        release();
    }
    /**
     * 播放出错时释放播放器
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("AudioPlayer", "MediaPlayer onError what " + what + " extra " + extra);
        release();
        // Returning false tells MediaPlayer the error was not handled, which under its contract
        // also leads to the completion listener being called.
        return false;
    }


    public void release() {
        try {
            if (player == null) {
                return;
            }
            Log.d("AudioPlayer", "release");
            // Stops before releasing, then frees focus and the Wi-Fi lock. Listeners hear about
            // the release while currentAudio still holds the URL, before it is cleared.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release(); //释放资源
            player = null;
            if (focusHelper != null) {
                focusHelper.abandonFocus();
            }
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            if (currentAudio != null) {
                notifyRelease(currentAudio.getUrl());
            }
            currentAudio = null;
            wifiLock = null;
            focusHelper = null;
            // These are rebuilt only by init(), which play() triggers because player is now null.
            proxyCache = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public void resume() {
        try {
            if (getStatus() == ManagedMediaPlayer.Status.PAUSED) {
                startPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void stop() {
        try {
            Log.d("AudioPlayer", "STOP_INIT mHasPrepareAudio=" + prepared);
            // Cleared first and unconditionally, so a later startPlayback, for example from a
            // pending onPrepared after stopping during preparation, releases instead of starting.
            prepared = false;
            // Stopping is skipped in IDLE, INITIALIZED and STOPPED. The player object is kept, so
            // the next play() resets and reuses it.
            if (getStatus() == ManagedMediaPlayer.Status.STARTED
                    || getStatus() == ManagedMediaPlayer.Status.PAUSED
                    || getStatus() == ManagedMediaPlayer.Status.COMPLETED) {
                player.stop();
                Log.d("AudioPlayer", "STOP");
                if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
                if (focusHelper != null) {
                    focusHelper.abandonFocus();
                }
                if (currentAudio != null) {
                    AudioPlayer2.this.notifyStop(currentAudio.getUrl());
                }
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除没用的播放监听
     * @param listener 播放监听
     */
    public void removeListener(AudioPlayListener listener) {
        // ArrayList.remove drops only the first match, so a listener added twice stays registered
        // once.
        synchronized (this) {
            if (listeners == null) listeners = new ArrayList<>();
            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }

    }

    public void addListener(AudioPlayListener listener) {

        synchronized (this) {
            if (listeners == null) listeners = new ArrayList<>();
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Returns a copy or null, so callers can't change the bean that is playing.
     */
    public AudioBean getCurrentAudio() {
        return AudioBean.copy(currentAudio);
    }

    /**
     * 是否处于暂停状态
     */
    public boolean isPaused() {
        return ManagedMediaPlayer.Status.PAUSED == getStatus();
    }
}
