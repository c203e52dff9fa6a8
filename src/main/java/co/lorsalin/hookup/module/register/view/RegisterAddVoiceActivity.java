/*
 * Records a voice clip of at most 15 seconds with a press-and-hold record view, writes it as an
 * MP3 into a temp cache file, and lets the user play it back, re-record it or upload it. Progress
 * callbacks from the record view store a 0–1 fraction of 15 seconds in recordProgress. That
 * fraction is turned into seconds for the countdown text, the minimum-length check, the event and
 * request lengths, and the saved voice label. Playback goes through the shared AudioPlayer2
 * singleton, and one listener, filtered by audioPath, keeps the play button, seek bar and duration
 * text in step. init must call setupRecorder before initAudioPlayer, because the player's path is
 * copied from the voicePath that setupRecorder creates. EventBus registration happens in onStart
 * and is undone in onDestroy, which also stops the recorder and detaches the player listener.
 */
package co.lorsalin.hookup.module.register.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.AudioPlayEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.entity.event.VoiceUpdateEvent;
import co.lorsalin.hookup.entity.request.UploadFileRequest;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.main.MainActivity;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.button.record.RecordAudioView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.LocationUploadCallback;
import app.callback.UploadCallback3;
import app.presenter.UploadFileContract;
import app.presenter.UploadFilePresenter;
import app.presenter.UpdateUserInfoPresenter;
import app.presenter.UserInfoContract2;
import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.StorageUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;

import statusbar.StatusBarHelper;

import recorder.VolumeListener;

import audio.AudioPlayListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class RegisterAddVoiceActivity extends BaseActivity
        implements UploadCallback3, LocationUploadCallback {

    /**
     * Read from the "from_edit_profile" intent extra; in onUserInfoUpdated it picks between
     * finishing registration (false) and posting a VoiceUpdateEvent for the profile screen (true).
     */
    private boolean fromEditProfile;
    private UploadFileContract uploadPresenter;
    // 是否正在播放
    private boolean isAudioPlaying;
    // 当前播放的音频路径
    private String audioPath;
    /**
     * Only ever set back to false in resetPlayButton; the play icon itself follows isAudioPlaying.
     */
    private boolean isVoicePlaying;
    // 是否正在录音
    private boolean isRecording;
    // 录音保存的路径
    private String voicePath;
    // 声音的录制
    private com.ibbhub.mp3recorderlib.IAudioRecorder recorder;
    // 音频的bean对象
    private AudioBean audioBean;
    // 音频的播放监听
    private AudioPlayListener audioListener;
    // 音频时长
    private int audioDuration;
    // 上传成功的获取的地址
    private String voiceUrl;
    // 录制进度（0~1，对应15秒）
    private float recordProgress;
    /**
     * Created in initViews and detached in onSubclassDestroy, together with uploadPresenter.
     */
    private UserInfoContract2 mediaPresenter;
    /**
     * Guards against a second stop: the record view's onComplete and onStop both lead to
     * onRecordFinished, and only the first call of a recording gets through. startRecording clears
     * it again.
     */
    private boolean isStopping;
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.tv_tip_tap_and_hold)
    FontMuse500TextView mTvTipTapAndHold;
    /**
     * Shows the seconds left while recording; updateRecordTimeText rewrites it on each progress
     * tick.
     */
    @BindView(R.id.tv_record_time)
    FontMuse500TextView mTvRecordTime;
    @BindView(R.id.layout_record)
    RelativeLayout mLayoutRecord;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    /**
     * Disabled in setupRecorder, so the user cannot drag it; its progress is counted in whole
     * seconds and capped at audioDuration.
     */
    @BindView(R.id.seek_bar_voice)
    SeekBar mSeekBarVoice;
    @BindView(R.id.tv_audio_duration)
    FontMuse500TextView mTvAudioDuration;
    @BindView(R.id.layout_play)
    RelativeLayout mLayoutPlay;
    @BindView(R.id.layout_bottom_tip)
    RelativeLayout mLayoutBottomTip;
    @BindView(R.id.tv_tip)
    FontMuse500TextView mTvTip;
    @BindView(R.id.tv_sub_title)
    FontMuse700TextView mTvSubTitle;
    /**
     * The press-and-hold control: its listener, set in setupRecorder, starts the recorder on
     * onStart and stops it on onComplete or onStop.
     */
    @BindView(R.id.record_audio_view)
    RecordAudioView mRecordAudioView;
    /**
     * Given to the record view as its progress handler. The callback handles nothing and returns
     * false, so each message falls through to the Handler's own handleMessage.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Returns true at once if the audio permission is already held. Otherwise it starts the
     * request and returns false, so the caller gives up for now; a later grant arrives in
     * onPermissionsGranted, which creates the record file.
     */
    private boolean ensurePermissions() {
        if (hasAudioPermission()) {
            return true;
        }
        requestAudioPermission();
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_add_voice;
    }

    @Override
    public void applyThemeMode(int theme) {

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void initViews() {
        uploadPresenter = new UploadFilePresenter(this);
        mediaPresenter = new UpdateUserInfoPresenter(this);
    }
    /**
     * Makes an empty file at voicePath if none is there yet, so the recorder has a target. An
     * IOException is only printed, which leaves the path possibly missing until stopRecording
     * checks it.
     */
    private void createRecordFile() {
        File mp3 = new File(voicePath);
        if (!mp3.exists()) {
            try {
                mp3.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void init() {
        setupRecorder();
        readIntentExtras();
        initAudioPlayer();
    }

    @OnClick({R.id.iv_play, R.id.tv_rerecord, R.id.tv_terms, R.id.tv_save_and_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                togglePlayback();
                break;
            case R.id.tv_rerecord:
                reRecord();
                break;
            case R.id.tv_terms:
                openTerms();
                break;
            case R.id.tv_save_and_continue:
                uploadVoice();
                break;
            default:
        }
    }

    /**
     * Adds the recorded length in whole seconds to the label, e.g. recordProgress 0.4 gives 0.4 ×
     * 15 = 6 seconds.
     */
    private String getVoiceLabel(String voiceLabel) {
        return AppCache.appendVoiceLength(voiceLabel, (int) (recordProgress * 15));
    }

    /**
     * Hides the title bar, subtitle and tips while recording and leaves only the countdown
     * visible; showRecordControls undoes this.
     */
    private void showRecordingState() {
        mTvRecordTime.setVisibility(View.VISIBLE);
        mTvSubTitle.setVisibility(View.INVISIBLE);
        mTopBar.setVisibility(View.INVISIBLE);
        mTvTip.setVisibility(View.INVISIBLE);
        mTvTipTapAndHold.setVisibility(View.INVISIBLE);
        mLayoutBottomTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Points playback at the file that was just recorded. The null checks create the bean and
     * register the listener only once, so a second call would not add a second listener to the
     * singleton.
     */
    private void initAudioPlayer() {
        if (audioBean == null) {
            audioBean = new AudioBean();
        }
        audioPath = voicePath;
        audioBean.setUrl(audioPath);
        if (audioListener == null) {
            audioListener = new AudioPlayListener() {
                @Override
                public void onAudioStop(String id) {
                    // The player is shared, so every callback compares the reported id or path
                    // with audioPath and ignores events for any other audio.
                    if (!TextUtils.isEmpty(id) && id.equals(audioPath)) {
                        // 当前状态为停止状态
                        AppLog.logInfo("onAudioStop" + 1 + "当前线程：" + Thread.currentThread().getName());
                        isAudioPlaying = false;
                        updatePlayButton();
                        resetSeekBar();
                        mTvAudioDuration.setText(TimeUtils2.formatDuration(audioDuration));
                    }
                }

                @Override
                public void onAudioPause(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                        // 当前状态为暂停状态
                        AppLog.logInfo("onAudioPause" + 1 + "当前线程：" + Thread.currentThread().getName());
                        isAudioPlaying = false;
                        updatePlayButton();
                    }
                }

                @Override
                public void onAudioPlay(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                        // 当前状态为播放状态
                        AppLog.logInfo("onAudioPlay" + 1 + "当前线程：" + Thread.currentThread().getName());
                        isAudioPlaying = true;
                        updatePlayButton();
                    }
                }

                @Override
                public void onAudioRelease(String path) {
                    if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                        // 当前状态为播放结束状态
                        AppLog.logInfo(
                                "onAudioRelease" + 1 + "当前线程：" + Thread.currentThread().getName());
                        isAudioPlaying = false;
                        updatePlayButton();
                        resetSeekBar();
                        mTvAudioDuration.setText(TimeUtils2.formatDuration(audioDuration));
                    }
                }

                @Override
                public void onAudioPlaying(String path, long total, long current) {
                    // 当前状态为播放时，返回去的其他数据，播放进度等
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                                AppLog.logInfo(
                                        "onAudioPlaying" + 1 + "当前线程：" + Thread.currentThread()
                                                .getName());
                                updatePlaybackProgress(path, total, current);
                            }
                        }
                    });
                }
            };
            AudioPlayer2.getInstance().addListener(audioListener);
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromEditProfile = extras.getBoolean("from_edit_profile", false);
        }
    }

    /**
     * Builds a new file name with a millisecond timestamp in the "temp" cache folder, so each
     * opening of the screen records to its own file. The file is created now only if the
     * permission is already held.
     */
    private void setupRecorder() {
        mTopBar.setTopBarListener(this);
        mTopBar.reset();
        File cacheDir = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "temp");
        voicePath = cacheDir.getAbsolutePath() + File.separator + "record_voice_" + System.currentTimeMillis() + ".mp3";
        if (ensurePermissions()) {
            createRecordFile();
        }
        recorder = new com.ibbhub.mp3recorderlib.Mp3Recorder();


        recorder.setVolumeListener(new VolumeListener() {
            @Override
            public void onVolumeChanged(int value) {
                Log.d("lucky_tag", "[录音]音量: -->" + value);
            }
        });
        mRecordAudioView.setProgressHandler(progressHandler);
        // Caps the record view at 15 000 ms; this is why recordProgress × 15 gives seconds
        // elsewhere in the class.
        mRecordAudioView.setProgressTime(15 * 1000);
        mRecordAudioView.setOnRecordProgressListener(new RecordAudioView.OnRecordProgressListener() {

            @Override
            public void onProgress(float progressPercent) {
                AppLog.logInfo("[录音]时间进度:" + progressPercent * 100 + "%");
                recordProgress = progressPercent;
                // 更新界面上的显示
                updateRecordTimeText();
            }

            @Override
            public void onComplete() {
                AppLog.logInfo("[录音]结束！！！！！");
                onRecordFinished();
            }

            @Override
            public void onStart() {
                AppLog.logInfo("[录音]开始！！！！！");
                startRecording();
            }

            @Override
            public void onStop() {
                AppLog.logInfo("[录音]停止！！！！！");
                onRecordFinished();
            }
        });
        // The seek bar only shows progress; resetSeekBar sets its max to audioDuration and its
        // position to 0.
        mSeekBarVoice.setEnabled(false);
        resetSeekBar();
    }

    @Override
    public void onSubclassDestroy() {
        if (uploadPresenter != null) {
            uploadPresenter.detachView();
        }
        if (mediaPresenter != null) {
            mediaPresenter.detachView();
        }
    }

    @Override
    public void onUploadSuccess(UploadFileResponse response, String msg, int taskId, int from, int duration) {
        AppLog.logInfo("上传成功：" + response);
        if (response != null) {
            voiceUrl = response.getVoice();
            MediaUploadEvent mediaUploadEvent = new MediaUploadEvent();
            mediaUploadEvent.setType(3);
            mediaUploadEvent.setLength(duration);
            mediaUploadEvent.setMediaUrl(voiceUrl);
            mediaUploadEvent.setLocalPath(voicePath);
            EventBus.getDefault().post(mediaUploadEvent);
            finish();
        }
    }

    @Override
    public void onUploadFailed(int resultCode, String message, int taskId, int from, int duration) {
        AppLog.logDebug("lucky_tag", "媒体上传失败！code=" + resultCode + ",msg=" + message);
    }

    @Override
    public void onUpdateFailed(int resultCode, String message) {
        AppLog.logInfo("更新失败");
    }

    /**
     * isAudioPlaying is flipped here before any player callback comes in. If the singleton's
     * current audio is this file and it is paused, playback resumes from where it stopped;
     * otherwise the seek bar is reset and the bean plays from the start.
     */
    private void togglePlayback() {
        if (!isAudioPlaying && audioBean != null) {
            // 播放开始
            isAudioPlaying = true;
            AudioBean bean = AudioPlayer2.getInstance().getCurrentAudio();
            if (bean != null) {
                String path = bean.getUrl();
                if (!TextUtils.isEmpty(path) && path.equals(audioPath)) {
                    boolean isPaused = AudioPlayer2.getInstance().isPaused();
                    if (isPaused) {
                        //恢复暂停
                        AudioPlayer2.getInstance().resume();
                        return;
                    }
                }
            }
            resetSeekBar();
            AudioPlayer2.getInstance().play(audioBean);
        } else {
            // 播放停止
            isAudioPlaying = false;
            AudioPlayer2.getInstance().pause();
        }
    }

    /**
     * Both the completion and the manual stop of the record view end up here; isStopping makes
     * sure stopRecording runs once per recording.
     */
    private void onRecordFinished() {
        if (!isStopping) {
            isStopping = true;
            stopRecording();
        }
    }

    /**
     * Stops the shared player and puts the record controls back. voicePath is kept, so the next
     * recording targets the same path.
     */
    private void reRecord() {
        AudioPlayer2.getInstance().stop();
        // 重新录制
        showRecordControls();

        resetPlayButton();
        resetSeekBar();
        resetDurationText();
    }

    private void resetDurationText() {
        if (mTvAudioDuration != null) {
            mTvAudioDuration.setText(TimeUtils2.formatDuration(audioDuration));
        }
    }

    private void resetPlayButton() {
        isVoicePlaying = false;
        mIvPlay.setImageResource(R.drawable.btn_voice_play_new);
    }

    private void resetSeekBar() {
        if (mSeekBarVoice != null) {
            AppLog.logInfo("重置进度条");
            mSeekBarVoice.setMax(audioDuration);
            mSeekBarVoice.setProgress(0);
        }
    }

    /**
     * Uploads only when the path is set and refers to a regular file. An empty path does nothing;
     * a missing file is only logged.
     */
    private void uploadVoice() {
        AppLog.logInfo("上传声音文件：" + voicePath);
        if (!TextUtils.isEmpty(voicePath)) {
            if (StorageUtils.isRegularFile(voicePath)) {
                uploadVoiceFile(voicePath);
                return;
            } else {
                AppLog.logInfo("声音文件不存在：" + voicePath);
            }
        }
    }

    private void showRecordControls() {
        mLayoutRecord.setVisibility(View.VISIBLE);
        mLayoutPlay.setVisibility(View.GONE);
        mTopBar.reset();
        mTvRecordTime.setVisibility(View.GONE);
        mTvSubTitle.setVisibility(View.VISIBLE);
        mTopBar.setVisibility(View.VISIBLE);
        mTvTip.setVisibility(View.VISIBLE);
        mTvTipTapAndHold.setVisibility(View.VISIBLE);
        mLayoutBottomTip.setVisibility(View.VISIBLE);
    }

    /**
     * Each guard returns without a change: no permission yet, no recorder, a recording already
     * running, or no path. isStopping is cleared only after recorder.start returns without an
     * exception, so a failed start leaves the old state as it was.
     */
    private void startRecording() {
        if (!ensurePermissions()) {
            return;
        }
        if (recorder == null || isRecording || TextUtils.isEmpty(voicePath)) {
            return;
        }
        try {
            recorder.start(voicePath);
            isRecording = true;
            isStopping = false;
            showRecordingState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isRecording is cleared before the recorder stops, so a repeated call returns at the guard.
     * If the clip is long enough and the file exists, a MediaGetLocalSuccessEvent of type 3 with
     * the truncated seconds and the local path is posted and the screen closes. A missing file
     * closes it without an event. A too-short clip sets the countdown back to 15s, shows the
     * record controls again and shows a toast.
     */
    private void stopRecording() {
        if (!ensurePermissions()) {
            return;
        }
        if (recorder == null || !isRecording) {
            return;
        }
        isRecording = false;
        recorder.stop();
        // The concatenated text holds a single %s, which String.format fills with voicePath.
        AppLog.logInfo(String.format("录制完成共：" + recordProgress * 15 + "秒，保存在：%s", voicePath));
        if (isRecordLongEnough()) {
            if (!TextUtils.isEmpty(voicePath)) {
                if (StorageUtils.isRegularFile(voicePath)) {
                    int duration = (int) (recordProgress * 15);
                    MediaGetLocalSuccessEvent mediaEvent = new MediaGetLocalSuccessEvent();
                    mediaEvent.setType(3);
                    mediaEvent.setLength(duration);
                    mediaEvent.setLocalPath(voicePath);
                    EventBus.getDefault().post(mediaEvent);
                    finish();
                } else {
                    AppLog.logInfo("声音文件不存在：" + voicePath);
                    finish();
                }
            }

        } else {
            recordProgress = 0;
            updateRecordTimeText();
            showRecordControls();
            ToastUtils.showToastAppContext("Tap and hold to record your voice.\nRecordings must be longer than 3 seconds");
        }
    }

    /**
     * The check is strict: 0.2 × 15 = 3.0 fails, while 0.21 × 15 = 3.15 passes, yet the length
     * that gets posted is still truncated to 3.
     */
    private boolean isRecordLongEnough() {
        return recordProgress * 15 > 3;
    }

    private void openTerms() {
        openWebPage(
                "https://www.voiceapp.example/custom/html/terms.html",
                "Terms of Use");
    }

    private void updatePlayButton() {
        if (mIvPlay != null) {
            if (isAudioPlaying) {
                mIvPlay.setImageResource(R.drawable.btn_voice_pause_new);
            } else {
                mIvPlay.setImageResource(R.drawable.btn_voice_play_new);
            }
        }
    }

    /**
     * Empty paths and a total of zero or less are ignored. With total 10000 ms and current 3500
     * ms, the remaining time is 6500 / 1000 = 6 s and the seek position is 3 + 1 = 4. Both are
     * then capped at audioDuration, and the remaining time is also floored at 0.
     */
    private void updatePlaybackProgress(String path, long total, long current) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (total <= 0) {
            return;
        }
        // 剩余秒数
        long remaining = (total - current) / 1000L;

        if (remaining > audioDuration) {
            remaining = audioDuration;
        }
        if (remaining < 0) {
            remaining = 0;
        }
        if (mTvAudioDuration != null) {
            mTvAudioDuration.setText(TimeUtils2.formatDuration(remaining));
        }
        if (mSeekBarVoice != null) {
            // The cast applies to current before the division, so the result is whole seconds
            // played plus one.
            int progressCurrent = (int) current / 1000 + 1;
            if (progressCurrent > audioDuration) {
                progressCurrent = audioDuration;
            }
            mSeekBarVoice.setProgress(progressCurrent);
            AppLog.logInfo("更新进度条：" + progressCurrent);
        }
    }

    private void updateRecordTimeText() {
        if (mTvRecordTime != null) {
            // Counts down from 15: progress 0.4 gives 15 − 6 = 9, shown as "9s". The clamp keeps
            // it from going below zero if progress passes 1.
            int remainTime = 15 - (int) (recordProgress * 15);
            if (remainTime < 0) {
                remainTime = 0;
            }
            mTvRecordTime.setText(remainTime + "s");
        }
    }

    /**
     * The parameter hides the field of the same name. The file goes in under the key "voice" with
     * type 3 and a length of recordProgress × 15 truncated to whole seconds; nothing is sent when
     * the presenter is null.
     */
    private void uploadVoiceFile(String voicePath) {
        if (uploadPresenter != null) {
            UploadFileRequest request = new UploadFileRequest();
            Map<String, String> fileMap = new HashMap<>();
            fileMap.put("voice", voicePath);
            request.setFileMap(fileMap);
            request.setType(3);
            request.setLength((int) (recordProgress * 15));
            uploadPresenter.uploadFile(request);
        }
    }


    @Override
    public void onUserInfoUpdated(UserInfoResponse userInfo) {
        AppLog.logInfo("更新成功，数据缓存");
        if (userInfo != null) {
            AppCache.setUserVoice(getVoiceLabel(voiceUrl));
            saveUserInfo(userInfo);
        }
        if (!fromEditProfile) {
            AppCache.setRegisterStep(4);
            startActivitySimple(MainActivity.class);
            EventBus.getDefault().post(new RegisterPhotoOrVoiceFinishEvent());
        } else {
            EventBus.getDefault().post(new VoiceUpdateEvent(getVoiceLabel(voiceUrl)));
        }
        boolean success = StorageUtils.deleteFile(voicePath);
        if (success) {
            AppLog.logInfo("临时声音文件删除成功：" + voicePath);
        } else {
            AppLog.logInfo("临时声音文件删除失败：" + voicePath);
        }
        finish();

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 104) {
            AppLog.logInfo("[Permissions] 已获取RC_RECORD_AUDIO_PERM");
            createRecordFile();
        } else if (requestCode == 105) {
            AppLog.logInfo("[Permissions] 已获取RC_STORAGE_AND_RECORD_AUDIO_PERM");
            createRecordFile();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 104) {
            AppLog.logInfo("[Permissions] 已拒绝RC_RECORD_AUDIO_PERM");
            ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.rationale_record_audio_rejected));
        } else if (requestCode == 105) {
            AppLog.logInfo("[Permissions] 已拒绝RC_STORAGE_AND_RECORD_AUDIO_PERM");
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 当用户选择“不再提醒”时，点击“拒绝”时会执行到这里
            new AppSettingsDialog.Builder(this)
                    .setRationale("")
                    .setThemeResId(R.style.MyAlertDialog)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停正在播放的音频
        AudioPlayer2.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (recorder != null) {
            recorder.stop();
        }
        if (mRecordAudioView != null) {
            mRecordAudioView.releaseBitmaps();
        }
        if (audioListener != null) {
            AudioPlayer2.getInstance().removeListener(audioListener);
        }
    }

    @Subscribe
    public void onEventMainThread(AudioPlayEvent event) {
        AppLog.logInfo("######AudioPlayEvent事件接收:########");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
