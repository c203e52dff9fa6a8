/*
 * A compact voice player row with a play/pause button, a progress bar, a loading spinner, a
 * remaining-time text, and delete/save/warning buttons, all driven by the shared AudioPlayer2
 * instance. setVoiceData stores the URL and duration, then registers an AudioPlayListener whose
 * callbacks are ignored unless the audio id equals this view's voiceUrl. In that way several rows
 * sharing the player react only to their own clip. A play click goes through startOrPause, which
 * either resumes the paused current clip with the same URL or starts this view's AudioBean, and
 * shows the spinner until the first play callback. setState chooses which side buttons and spinner
 * show, and release unregisters the listener and releases the shared player.
 */
package co.lorsalin.hookup.widgets.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;

import audio.AudioPlayListener;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.TimeUtils2;

/**
 * 语音播放
 */
public class VoicePlayerView extends FrameLayout implements View.OnClickListener {
    //播放按钮
    private ImageView playButton;
    /**
     * progressBar shows the played share from 0 to 100; loadingBar is the spinner shown while a
     * clip starts or while under review.
     */
    private ProgressBar progressBar, loadingBar;//进度条
    private FontRegularTextView2 playTimeText;
    private ImageView deleteButton;
    private ImageView saveButton;
    private ImageView warningIcon;
    private LinearLayout rootLayout;

    //是否正在播放
    private boolean playing = false;
    //语音地址
    private String voiceUrl;
    //语音时长
    private int duration;
    /**
     * onAudioPlaying casts this to Activity, so the view must be created with an Activity context.
     */
    private Context context;

    private VoicePlayerListener listener;

    /**
     * 1、正常显示type = 0
     * 2、屏蔽不显示，type = -1
     * 3、播放完毕（进入消息列表需要显示删除/保存弹窗type = 1）,不显示的时候请设置为0
     * 4、播放完毕（进入语音列表不显示删除显示播放），不显示的时候请设置为0 type = 2
     */
    public final static int NONE = 0;//不显示
    public final static int SHOULD_SAVE_VOICE_TYPE = 1;
    public final static int SHOULD_DELETE_VOICE_TYPE = 2;
    public final static int IN_REVIEW = 3;
    /**
     * Holds one of the constants above or -1, which marks a blocked clip. The value -1 is written
     * as a literal in setPlayBtnUI, applyState, applyStyle and canPlay.
     */
    private int state = NONE;

    /**
     * Created once and reused; registerAudioListener overwrites its URL, so it always points at
     * the latest voiceUrl.
     */
    private AudioBean audioBean;
    //语音监听
    private AudioPlayListener audioListener;

    public VoicePlayerView(Context context) {
        super(context);
        init(context, null);
    }

    private void deleteVoice() {
        if (listener != null) {
            // The listener is told first, then the shared player is stopped. The stop call takes
            // no id, so it stops whatever clip is playing.
            listener.onVoiceDelete(this);
        }
        //首先通知activity 重置另一个sv的按钮状态，然后修改自己的按钮状态
        AudioPlayer2.getInstance().stop();
    }

    //经过初始化，数据还是空的，等数据加载完毕再调用 updatePlayTime更新时间
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View.inflate(context, R.layout.voice_player, this);
        playButton = (ImageView) findViewById(R.id.iv_voice_play);
        progressBar = (ProgressBar) findViewById(R.id.voice_progress);
        loadingBar = (ProgressBar) findViewById(R.id.voice_progress_loading);
        playTimeText = (FontRegularTextView2) findViewById(R.id.tv_voice_play_time);
        deleteButton = (ImageView) findViewById(R.id.iv_voice_del);
        saveButton = (ImageView) findViewById(R.id.iv_voice_save);
        warningIcon = (ImageView) findViewById(R.id.iv_voice_warning);
        rootLayout = (LinearLayout) findViewById(R.id.layout_voice_player_root);

        playButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        warningIcon.setOnClickListener(this);

        //dark theme
        if (AppCache.isDarkTheme()) {
            rootLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_voice_player_dark));
            playButton.setImageResource(R.drawable.ic_profile_play_dark);
        }

    }

    /**
     * Set on the first play callback for this view. It is never cleared, so after one playback
     * startOrPause no longer shows the spinner, even for a new URL.
     */
    private boolean hasPlayed = false;
    /**
     * setVoiceData calls this each time. The listener object is built only once, but addListener
     * is called on every call.
     */
    private void registerAudioListener() {
        if (audioBean == null) {
            audioBean = new AudioBean();
        }
        // Updating the URL lets the reused bean play the clip set by the latest setVoiceData.
        audioBean.setUrl(voiceUrl);

        if (audioListener == null) {
            audioListener = new AudioPlayListener() {
                @Override
                public void onAudioStop(final String audioId) {
                    if (AppCache.isEmptyOrNull(audioId)) {
                        return;
                    }
                    if (!audioId.equals(voiceUrl)) {
                        return;
                    }
                    AppLog.logInfo("onAudioStop1" + "当前线程：" + Thread.currentThread().getName());
                    playing = false;
                    refreshPlayState();
                    // Stop and release reset the time text to the full duration, while pause
                    // leaves the remaining time showing.
                    updatePlayTime();
                }

                @Override
                public void onAudioPause(final String audioId) {
                    if (AppCache.isEmptyOrNull(audioId)) {
                        return;
                    }
                    if (!audioId.equals(voiceUrl)) {
                        return;
                    }
                    AppLog.logInfo("onAudioPause1" + "当前线程：" + Thread.currentThread().getName());
                    playing = false;
                    refreshPlayState();
                }

                @Override
                public void onAudioPlay(final String audioId) {
                    if (AppCache.isEmptyOrNull(audioId)) {
                        return;
                    }
                    if (!audioId.equals(voiceUrl)) {
                        return;
                    }
                    AppLog.logInfo("onAudioPlay1" + "当前线程：" + Thread.currentThread().getName());
                    playing = true;
                    refreshPlayState();
                }

                @Override
                public void onAudioRelease(final String audioId) {
                    if (AppCache.isEmptyOrNull(audioId)) {
                        return;
                    }
                    if (!audioId.equals(voiceUrl)) {
                        return;
                    }
                    AppLog.logInfo("onAudioRelease1" + "当前线程：" + Thread.currentThread().getName());
                    playing = false;
                    refreshPlayState();
                    updatePlayTime();
                }

                @Override
                public void onAudioPlaying(final String audioId, final long total,
                        final long currentPositon) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (AppCache.isEmptyOrNull(audioId)) {
                                return;
                            }
                            if (!audioId.equals(voiceUrl)) {
                                return;
                            }
                            AppLog.logInfo("onAudioPlaying1" + "当前线程：" + Thread.currentThread().getName());
                            updateProgress(audioId, total, currentPositon);
                        }
                    });
                }
            };
        }
       AudioPlayer2.getInstance().addListener(audioListener);

    }

    //播放或者暂停
    private void togglePlay() {
        // Playback is toggled first, then the listener hears about it on both play and pause.
        startOrPause();
        if (listener != null) {
            listener.onVoicePlay(this);
        }
    }

    //音频list , 第二个view复用audioBean,根据url判断是否需要重新加载
    //需要考虑两种情况
    //1、点击任意音频，结束上一条音频的循环，开启新的循环
    //2、自己的音频是否执行暂停与播放
    private void startOrPause() {
        if (playButton != null) {
            if (!playing && audioBean != null) {
                // The flag is set before the player confirms; onAudioPlay sets it again and swaps
                // the icon.
                playing = true;
                //如果是列表上点击其他音频 = -》 第二条与第一条url不一样，不会进行播放暂停操作
                AudioBean currentAudio = AudioPlayer2.getInstance().getCurrentAudio();
                if (currentAudio != null) {
                    String url1 = currentAudio.getUrl();
                    // Same URL plus a paused player means this clip was paused, so it resumes from
                    // where it stopped and no spinner shows. Any other case starts this clip from
                    // its bean.
                    if (!AppCache.isEmptyOrNull(url1) && url1.equals(voiceUrl) && AudioPlayer2.getInstance()
                            .isPaused()) {
                        AudioPlayer2.getInstance().resume();
                        return;
                    }
                }

                AudioPlayer2.getInstance().play(audioBean);
                //当前没有播放记录，显示loadingBar
                if (!hasPlayed) {
                    setLoadingVisible(true);
                }
            } else {
                playing = false;
                AudioPlayer2.getInstance().pause();
            }
        }
    }

    private void updatePlayTime() {
        if (playTimeText != null) {
            // duration is shown as minutes and seconds; updateProgress caps remaining milliseconds
            // divided by 1000 at it, so it is taken as seconds.
            playTimeText.setText(TimeUtils2.formatMinutesSeconds(duration));
        }
    }

    private void saveVoice() {
        if (listener != null) {
            listener.onVoiceSave(this);
        }
    }

    private void setLoadingVisible(boolean visible) {
        // Both branches do the same thing, so the spinner follows visible in every state.
        if (state == NONE || state == IN_REVIEW) {
            loadingBar.setVisibility(visible ? VISIBLE : GONE);
        } else {
            loadingBar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void refreshPlayState() {
        if (playButton == null) {
            return;
        }
        if (playing) {
            setPlayBtnUI(true);
            // The first confirmed play marks the clip as played and hides the spinner started in
            // startOrPause.
            hasPlayed = true;
            //当前音频正在播放，取消loading资源
            setLoadingVisible(false);
        } else {
            setPlayBtnUI(false);
        }
    }

    private void updateProgress(String audioId, long total, long currentPositon) {
        if (AppCache.isEmptyOrNull(audioId)) {
            return;
        }

        // A total of 0 or less would divide by zero below, so the update is skipped.
        if (total <= 0) {
            return;
        }

        // For example, total 10000 and position 2500 give residue 7500, which is shown as 7
        // seconds (capped by duration) and a progress of 25.
        long residue = total - currentPositon;
        long voiceTime = residue / 1000;
        if (voiceTime > duration) {
            voiceTime = duration;
        }
        if (voiceTime < 0) {
            voiceTime = 0;
        }
        if (playTimeText != null) {
            playTimeText.setText(TimeUtils2.formatMinutesSeconds(voiceTime));
        }
        int current = (int) (currentPositon * 100 / total);
        // When the remaining time is within one player update interval, the bar is set to 100, so
        // it reaches the end even if no final tick arrives.
        if (current > 100 || (current > 0 && residue <= AudioPlayer2.updateInterval)) {
            current = 100;
        }
        if (current < 0) {
            current = 0;
        }
        progressBar.setProgress(current);
    }

    private void setPlayBtnUI(boolean isPlay) {
        // A blocked clip (-1) uses red icons; other states follow the theme.
        if (state == -1) {
            if (isPlay) {
                playButton.setImageResource(R.drawable.ic_profile_pause_red);
            } else {
                playButton.setImageResource(R.drawable.ic_profile_play_red);
            }
        } else {
            if (AppCache.isDarkTheme()) {
                if (isPlay) {
                    playButton.setImageResource(R.drawable.ic_profile_pause_dark);
                } else {
                    playButton.setImageResource(R.drawable.ic_profile_play_dark);
                }
            } else {
                if (isPlay) {
                    playButton.setImageResource(R.drawable.ic_profile_pause);
                } else {
                    playButton.setImageResource(R.drawable.ic_profile_play);
                }
            }
        }
    }

    private void applyState() {
        // Each case sets only some views. The should-delete state and -1 leave the save button as
        // it was, and -1 also switches to the red warning style.
        switch (state) {
            case NONE:
                saveButton.setVisibility(GONE);
                deleteButton.setVisibility(GONE);
                warningIcon.setVisibility(GONE);
                setLoadingVisible(false);
                break;
            case -1:
                deleteButton.setVisibility(GONE);
                applyStyle(true);
                setLoadingVisible(false);
                break;
            case SHOULD_SAVE_VOICE_TYPE:
                saveButton.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);
                warningIcon.setVisibility(GONE);
                setLoadingVisible(false);
                break;
            case SHOULD_DELETE_VOICE_TYPE:
                deleteButton.setVisibility(VISIBLE);
                warningIcon.setVisibility(GONE);
                setLoadingVisible(false);
                break;
            case IN_REVIEW:
                saveButton.setVisibility(GONE);
                deleteButton.setVisibility(GONE);
                warningIcon.setVisibility(GONE);
                // Review shows the spinner in place of the play progress; nothing else runs after
                // this case.
                setLoadingVisible(true);
            default:
                break;
        }
    }

    private void warnVoice() {
        if (listener != null) {
            listener.onVoiceWarning(this);
        }
    }

    //释放播放器资源
    public void release() {
        if (audioListener != null) {
            // Removes this view's listener, then releases the shared player, which also ends
            // playback any other row started.
            AudioPlayer2.getInstance().removeListener(audioListener);
        }
        AudioPlayer2.getInstance().release();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
            case R.id.iv_voice_play:
                togglePlay();
                break;
            case R.id.iv_voice_del:
                deleteVoice();
                break;
            case R.id.iv_voice_save:
                saveVoice();
                break;
            case R.id.iv_voice_warning:
                warnVoice();
                break;
            default:
                break;
            }
        }
    }

    public void applyStyle(boolean showWarning) {
        // The warning look applies only when state is -1; true in any other state changes nothing.
        if (showWarning) {
            if (state == -1) {
                playButton.setImageResource(R.drawable.ic_profile_play_red);
                rootLayout.setBackgroundResource(R.drawable.bg_voice_player_red);
                progressBar.setProgressDrawable(ResourceUtils.getDrawable2(R.drawable.progressbar_mini_red));
                playTimeText.setTextColor(ResourceUtils
                        .getColor2(R.color.red));
                warningIcon.setVisibility(VISIBLE);
            }
        } else {
            // Restores the normal look for the theme and hides the warning, always with the play
            // icon, even while playing.
            if (AppCache.isDarkTheme()) {
                rootLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_voice_player_dark));
                playButton.setImageResource(R.drawable.ic_profile_play_dark);
            } else {
                playButton.setImageResource(R.drawable.ic_profile_play);
                rootLayout.setBackgroundResource(R.drawable.bg_voice_player);
            }

            progressBar.setProgressDrawable(ResourceUtils.getDrawable2(R.drawable.progressbar_mini));
            playTimeText.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
            warningIcon.setVisibility(GONE);
        }
    }

    public void setState(int state) {
        this.state = state;
        // The new state's views are updated at once, so set state after the view is built.
        applyState();
    }

    public void setVoiceData(String voiceUrl, int duration) {
        // Switching to a different URL while playing resets only this row's button to play; the
        // player itself is not stopped here.
        if (playing && !TextUtils.equals(voiceUrl, this.voiceUrl)) {
            playing = false;
            refreshPlayState();
        }
        this.voiceUrl = voiceUrl;
        this.duration = duration;
        registerAudioListener();
        updatePlayTime();
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VoicePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public boolean canPlay() {
        // False for unsaved new recordings and blocked clips. onClick does not check it, so a play
        // click still toggles playback.
        return  state != SHOULD_SAVE_VOICE_TYPE && state != -1;
    }

    /**
     * True for a recording made here that is not saved yet (SHOULD_SAVE_VOICE_TYPE).
     */
    public boolean isNewRecording() {
        return state == SHOULD_SAVE_VOICE_TYPE;
    }

    public void setVoicePlayerListener(VoicePlayerListener l) {
        this.listener = l;
    }

    public interface VoicePlayerListener {

        void onVoicePlay(VoicePlayerView view);

        void onVoiceSave(VoicePlayerView view);

        void onVoiceDelete(VoicePlayerView view);

        void onVoiceWarning(VoicePlayerView view);

    }
}
