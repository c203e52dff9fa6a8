/*
 * A hold-to-record voice button that records to MP3 files in the app cache and announces each
 * finished take on EventBus. The touch listener on the record button checks audio permission,
 * slides the button left while the finger drags, and on release chooses among complete, too short,
 * cancelled, or the idle hint for a short tap. Recording itself starts and stops from
 * VoiceBarBgView's progress callbacks, which call startRecord and, through stopRecord,
 * finishRecord. finishRecord posts a MediaGetLocalSuccessEvent only when the take is long enough
 * and not cancelled. The flags recording, recordStopped and isCancelled, the progress fraction,
 * and a Handler shared with the bar tie these paths together.
 */
package co.lorsalin.hookup.widgets.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.widgets.custom.button.record.VoiceBarBgView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import recorder.VolumeListener;

import java.io.File;
import java.io.IOException;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.StorageUtils;
import app.util.ToastUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * @Description 录音控件
 */
public class VoiceRecordView extends FrameLayout {
    /**
     * Child views looked up in init from the voice_record layout; recordBtnLayout and effectLayout
     * shift together while the finger drags, and bgLayout is the backdrop that animateBg widens
     * and narrows.
     */
    private FrameLayout effectLayout;
    private FrameLayout recordBtnLayout;
    private FrameLayout bgLayout;
    private FrameLayout chatBgLayout;
    private FrameLayout opLayout;
    private LinearLayout tipLayout;
    private FontSemiBoldTextView tipText;
    private ImageView slideArrow;
    private VoiceBarBgView audioView;
    /**
     * Guard for animateBg: a show while already expanded, or a hide while collapsed, returns at
     * once, so repeated calls never stack animations.
     */
    private boolean bgExpanded;
    /**
     * Guard for animateTip, holding the state of the last animation it started, so asking for the
     * same state twice does nothing.
     */
    private boolean tipVisible;
    private boolean isTouching;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Screen coordinates stay stable while the
     * button itself moves by margin, so drags are measured from here.
     */
    private float downX;
    private float downY;
    /**
     * Width in pixels of opLayout, read on the first expanding animateBg and zero until then.
     * While it is zero, the drag step never moves the button, and shouldCancel treats every
     * release as a cancel because any distance is at least 0.
     */
    private int width;
    /**
     * Used for dp conversion and cast to BaseActivity in ensureLoggedIn, so the view must be
     * created with a BaseActivity context.
     */
    private Context context;
    private VoiceRecordListener listener;
    /**
     * Idle hint shown after a short tap; an empty value leaves the tip text as it was.
     */
    private String recordTip;
    /**
     * Tip animation currently owned by this view; animateTip cancels it before replacing it.
     */
    private AnimatorSet recordAnimatorSet;
    /**
     * True from a short tap until its hint collapses one second later. While true, the delayed
     * pressed-state runnable does nothing, and a new ACTION_DOWN collapses the hint at once.
     */
    private boolean pendingHide;
    //-------------------------------------
    private com.ibbhub.mp3recorderlib.IAudioRecorder recorder;
    //录制完成的路径
    private String filePath;
    //是否正在录音
    private boolean recording;
    //是否已停止录音
    private boolean recordStopped;
    //是否已取消录音发送
    private boolean isCancelled;
    //当前进度
    private float progress;
    //最长允许多少秒
    public int x = 15;

    /**
     * Called by every constructor. It inflates the layout, applies the dark theme, installs the
     * touch listener and finally sets up the recorder. The listener returns true for every event
     * it keeps, so it receives the whole gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.voice_record, this);
        effectLayout = findViewById(R.id.layout_record_effect);
        recordBtnLayout = findViewById(R.id.layout_record_btn);
        bgLayout = findViewById(R.id.layout_record_bg);
        chatBgLayout = findViewById(R.id.layout_chat_bg);
        opLayout = findViewById(R.id.layout_record_op);
        tipLayout = findViewById(R.id.layout_record_tip);
        tipText = findViewById(R.id.tv_record_tip);
        slideArrow = findViewById(R.id.iv_slide_arrow);
        audioView = findViewById(R.id.record_audio_view);
        // Dark theme swaps the backdrop and input drawables and makes the tip text white before
        // the bar gets the theme mode.
        if (AppCache.isDarkTheme()) {
            bgLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.voice_record_bg_frame_dark));
            chatBgLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_chat_input_dark_2));
            tipText.setTextColor(ResourceUtils.getColor2(R.color.white));
        }
        audioView.applyTheme(AppCache.getThemeMode());
        // Asks the button's parent not to intercept touches, so a horizontal drag reaches this
        // listener instead of being taken by the parent.
        recordBtnLayout.getParent().requestDisallowInterceptTouchEvent(true);
        recordTip = ResourceUtils.getString2(R.string.tip_tap_and_hold_record_bio);
        recordBtnLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new press during a short tap's hint collapses that hint immediately and
                    // drops its pending one-second runnable.
                    if (pendingHide) {
                        handler.removeCallbacksAndMessages(null);
                        animateBg(false, 200);
                        pendingHide = false;
                    }
                    // Without audio permission, a request is made and false is returned, so this
                    // gesture sends no further events here.
                    if (!ensureLoggedIn()) {
                        return false;
                    }
                    // Start time for isLongPress; it is set only after the permission check
                    // passes.
                    pressTime = System.currentTimeMillis();
                    handler.removeCallbacksAndMessages(null);
                    // Pressed state starts 50 ms after the press. Example: a 30 ms tap reaches the
                    // short-press branch, which clears the handler, so this runnable never runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!pendingHide) {
                                slideArrow.setVisibility(VISIBLE);
                                tipText.setText(ResourceUtils.getString2(R.string.tip_slide_to_cancel));
                                setPressedState();
                                if (listener != null) {
                                    listener.onRecordStart(VoiceRecordView.this);
                                }
                            }
                        }
                    }, 50);
                    isTouching = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    AppLog.logInfo("[Audio]MoveStart[" + downX + "," + downY + "]");
                    AppLog.logInfo("[Audio]ACTION_DOWN");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    AppLog.logInfo("[Audio]ACTION_UP/ACTION_CANCEL event.getAction()=" + event.getAction());
                    isTouching = false;
                    // A release after more than 500 ms ends the recording. A cancelled gesture, or
                    // sliding horizontally by at least half of width, turns that end into a cancel.
                    if (isLongPress()) {
                        // Example: width 600, release at 800 ms with the finger 320 px left of the
                        // start: 320 >= 300, so onEndRecord(true) reports a cancel.
                        onEndRecord(event.getAction() == MotionEvent.ACTION_CANCEL || shouldCancel(v, event));
                    } else {
                        // Short press (500 ms or less): marked cancelled, bar reset, and the idle
                        // hint shown in the expanded backdrop.
                        isCancelled = true;
                        audioView.setState(VoiceBarBgView.State.NORMAL);
                        // Ends the press that onRecordStart may have reported.
                        if (listener != null) {
                            listener.onRecordCancel(VoiceRecordView.this);
                        }
                        slideArrow.setVisibility(GONE);
                        if (!TextUtils.isEmpty(recordTip)) {
                            tipText.setText(recordTip);
                        }
                        // Example: a 300 ms tap expands the backdrop over 200 ms, and the runnable
                        // posted below collapses it after 1000 ms unless another press comes
                        // first.
                        animateBg(true, 200);
                        pendingHide = true;
                        // Drops the pending pressed-state and progress runnables, so a short tap
                        // never starts a recording.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pendingHide) {
                                    animateBg(false, 200);
                                    pendingHide = false;
                                }
                            }
                        }, 1000);
                    }
                    // Every release puts the button back at margin 0 and the effect layout back at
                    // its base 10 dp right and 5 dp top offsets, the same offsets the drag step
                    // adds to.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recordBtnLayout.getLayoutParams();
                    params.rightMargin = 0;
                    recordBtnLayout.setLayoutParams(params);
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) effectLayout.getLayoutParams();
                    params2.rightMargin = ScreenUtils.dpToPixelsRounded(VoiceRecordView.this.context, 10);
                    params2.topMargin = ScreenUtils.dpToPixelsRounded(VoiceRecordView.this.context, 5);
                    effectLayout.setLayoutParams(params2);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isTouching = true;
                    int[] dd = new int[2];
                    v.getLocationOnScreen(dd);
                    //-x:手指左移  +x:手指右移
                    float diffX = event.getRawX() - downX;
                    float diffY = event.getRawY() - downY;
                    AppLog.logInfo("[Audio]Move[" + diffX + "," + diffY + "]");
                    //按钮随手指左移
                    if (diffX < 0 && width > 0 && Math.abs(diffX) < (width - ScreenUtils.dpToPixelsRounded(context, 70))) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recordBtnLayout.getLayoutParams();
                        // diffX is negative here, so its negation is a positive right margin equal
                        // to the drag distance.
                        params.rightMargin = (int) -diffX;
                        recordBtnLayout.setLayoutParams(params);
                        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) effectLayout.getLayoutParams();
                        params2.rightMargin = (int) -diffX + ScreenUtils.dpToPixelsRounded(VoiceRecordView.this.context, 10);
                        params2.topMargin = ScreenUtils.dpToPixelsRounded(VoiceRecordView.this.context, 5);
                        effectLayout.setLayoutParams(params2);
                    }
                    AppLog.logInfo("[Audio]ACTION_MOVE");
                }
                return true;
            }
        });
        initRecorder();
    }

    /**
     * 检查是否登录
     */
    private boolean ensureLoggedIn() {
        // Checks audio permission only; when it is missing, the host activity is asked to request
        // it and the caller gets false.
        if (!((BaseActivity) context).hasAudioPermission()) {
            ((BaseActivity) context).requestAudioPermission();
            return false;
        }
        return true;
    }

    /**
     * Zero until the first accepted press, so isLongPress is false before any press has been made.
     */
    private long pressTime = 0;

    /**
     * Strictly more than 500 ms since the last accepted press. Example: release at exactly 500 ms
     * counts as a short press.
     */
    private boolean isLongPress() {
        return pressTime > 0 && (System.currentTimeMillis() - pressTime) > 500;
    }

    public VoiceRecordView(Context context) {
        super(context);
        init(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // isCancel
    private boolean shouldCancel(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float diffX = event.getRawX() - downX;
        float diffY = event.getRawY() - downY;
        if (Math.abs(diffX) >= width / 2.0f) {
            return true;
        } else {
            AppLog.logInfo("[Audio]Move移动x=" + Math.abs(diffX));
            return false;
        }
    }

    //录音完成
    private void onEndRecord(boolean cancel) {
        // Stored so the bar's later onStop and onComplete callbacks pass the same decision to
        // stopRecord.
        this.isCancelled = cancel;
        AppLog.logInfo("[Audio]onEndAudioRecord!!!!!!cancel=" + cancel);
        if (this.isCancelled) {
            if (listener != null) {
                listener.onRecordCancel(this);
                AppLog.logInfo("[Audio]onEndAudioRecord!!!!!!取消!!!");
            }
        } else if (!isLongEnough()) {
            ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.tip_record_time_too_short));
            if (listener != null) {
                listener.onRecordTooShort(this);
            }
        } else {
            if (listener != null) {
                listener.onRecordComplete(this);
            }
            AppLog.logInfo("[Audio]onEndAudioRecord!!!!!!完成!!!");
        }
        // Every branch returns the bar to its normal look.
        audioView.setState(VoiceBarBgView.State.NORMAL);
    }

    /**
     * recordStopped lets finishRecord run at most once per recording, even if both onStop and
     * onComplete arrive; startRecord clears it again.
     */
    private void stopRecord(boolean isCancelled) {
        if (!recordStopped) {
            recordStopped = true;
            finishRecord(isCancelled);
        }
    }

    /**
     * progress is a fraction of the maximum length, so progress * x is seconds. Example with x =
     * 15: 0.07 gives 1.05 s and passes, 0.06 gives 0.9 s and fails.
     */
    private boolean isLongEnough() {
        return progress * x > 1;
    }

    /**
     * Prepares the cache voice folder, the first target file, the MP3 recorder and the bar
     * callbacks. Any exception is printed and swallowed, which can leave recorder null;
     * startRecord and finishRecord both check for that.
     */
    private void initRecorder() {
        try {
            String path = StorageUtils.getCachePath(AppApplication.getInstance());
            String dir = path + File.separator + "voice";
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            dir = dirFile.getAbsolutePath();
            // The path of the first recording. A sent recording keeps its file, and finishRecord
            // gives the next recording a new one.
            filePath = dir + File.separator + "record_voice_" + System.currentTimeMillis() + ".mp3";
            createFile();
            recorder = new com.ibbhub.mp3recorderlib.Mp3Recorder();
            // Volume reports are only logged, through setCurVol.
            recorder.setVolumeListener(new VolumeListener() {
                @Override
                public void onVolumeChanged(int volume) {
                    AppLog.logInfo("[Audio][录音]音量: -->" + volume);
                    setCurVol(volume);
                }
            });
            // The bar posts on this view's handler, so every removeCallbacksAndMessages(null) in
            // this class also drops whatever the bar has posted there.
            audioView.setProgressHandler(handler);
            // The bar's duration in milliseconds, matching the seconds value x used in the length
            // math.
            audioView.setProgressTime(x * 1000); // 毫秒
            audioView.setOnRecordProgressListener(new VoiceBarBgView.OnVoiceBarProgressListener() {
                @Override
                public void onProgress(float progress) {
                    // progress arrives as a fraction and is logged as a percentage; isLongEnough
                    // and finishRecord read the stored copy.
                    AppLog.logInfo("[Audio][录音]时间进度:" + (progress * 100) + "%");
                    VoiceRecordView.this.progress = progress;
                    onProgressChanged();
                }

                @Override
                public void onComplete() {
                    AppLog.logInfo("[Audio][录音]结束！！！！！");
                    stopRecord(isCancelled);
                    animateTip(false);
                    toggleBgAnimation(false);
                }

                @Override
                public void onStart() {
                    AppLog.logInfo("[Audio][录音]开始！！！！！");
                    co.lorsalin.hookup.player.AudioPlayer2.getInstance().stop();
                    startRecord();
                    animateTip(true);
                    toggleBgAnimation(true);
                }

                @Override
                public void onStop() {
                    AppLog.logInfo("[Audio][录音]停止！！！！！");
                    stopRecord(isCancelled);
                    animateTip(false);
                    toggleBgAnimation(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback returns false for every message; the handler serves only for posting delayed
     * runnables on the thread that created the view.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private void setCurVol(int volume) {
        AppLog.logInfo("[Audio]音量：" + volume);
    }

    private void onProgressChanged() {
    }

    /**
     * Fixed 200 ms version of animateBg used by the recorder callbacks.
     */
    private void toggleBgAnimation(boolean show) {
        animateBg(show, 200);
    }

    /**
     * Widens bgLayout from 80 dp to width while fading it in, or narrows it back and hides it at
     * the end. Example for the hide with width 600: alpha = value / width / 2 starts at 0.5 and
     * falls as the width shrinks.
     */
    private void animateBg(boolean show, int duration) {
        int centerX = AppCache.getScreenWidth() / 2;
        if (show) {
            if (bgExpanded) {
                return;
            }
            bgExpanded = true;
            // width is read lazily and only once, so opLayout must have been laid out before the
            // first expansion.
            if (width <= 0) {
                width = opLayout.getWidth();
            }
            bgLayout.setVisibility(VISIBLE);
            ValueAnimator anim = new ValueAnimator();
            anim.setIntValues(ScreenUtils.dpToPixelsRounded(context, 80), width);
            anim.setDuration(duration);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setEvaluator(null);
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                    params.width = animatedValue;
                    params.height = ScreenUtils.dpToPixelsRounded(context, 80);
                    bgLayout.setLayoutParams(params);
                    // Example with width 600: a value of 240 gives alpha 0.8, and the tip and
                    // backdrop reach full opacity by half width.
                    float alpha = animatedValue * 2.0f / width;
                    if (tipLayout != null) {
                        tipLayout.setAlpha(alpha);
                    }
                    bgLayout.setAlpha(alpha);
                }
            };
            anim.setTarget(null);
            anim.addUpdateListener(updateListener);
            anim.start();
        } else {
            if (!bgExpanded) {
                return;
            }
            bgExpanded = false;
            bgLayout.setVisibility(VISIBLE);
            ValueAnimator anim = new ValueAnimator();
            anim.setIntValues(width, ScreenUtils.dpToPixelsRounded(context, 80));
            anim.setDuration(duration);
            anim.setEvaluator(null);
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = ((Integer) animation.getAnimatedValue()).intValue();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                    params.width = animatedValue;
                    params.height = ScreenUtils.dpToPixelsRounded(context, 80);
                    bgLayout.setLayoutParams(params);
                    float alpha = animatedValue * 1.0f / width / 2.0f;
                    if (tipLayout != null) {
                        tipLayout.setAlpha(alpha);
                    }
                    bgLayout.setAlpha(alpha);
                }
            };
            anim.setTarget(null);
            anim.addUpdateListener(updateListener);
            // Hides the backdrop whether the shrink ends or is cancelled, so no 80 dp strip is
            // left visible.
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (bgLayout != null) {
                        bgLayout.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (bgLayout != null) {
                        bgLayout.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        }
    }

    /**
     * 弹出/隐藏 提示
     */
    private void animateTip(boolean show) {
        if (effectLayout != null) {
            if (tipVisible == show) {
                return;
            }
            tipVisible = show;
            effectLayout.setVisibility(VISIBLE);
            int view_height = ScreenUtils.dpToPixelsRounded(context, 40);
            ObjectAnimator transAnimator;
            ObjectAnimator alphaAnimator;
            if (show) {
                transAnimator = ObjectAnimator.ofFloat(effectLayout, "translationY", view_height, 0f);
                transAnimator.setInterpolator(new DecelerateInterpolator());
                transAnimator.setDuration(500);
                alphaAnimator = ObjectAnimator.ofFloat(effectLayout, "alpha", 0f, 1f);
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                alphaAnimator.setDuration(500);
            } else {
                transAnimator = ObjectAnimator.ofFloat(effectLayout, "translationY", 0f, view_height);
                transAnimator.setInterpolator(new DecelerateInterpolator());
                transAnimator.setDuration(500);
                alphaAnimator = ObjectAnimator.ofFloat(effectLayout, "alpha", 1f, 0f);
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                alphaAnimator.setDuration(500);
            }
            // Cancels the previous set so two sets never animate translationY and alpha at the
            // same time.
            if (recordAnimatorSet != null) {
                recordAnimatorSet.cancel();
            }
            recordAnimatorSet = new AnimatorSet();
            recordAnimatorSet.playTogether(transAnimator, alphaAnimator);
            recordAnimatorSet.start();
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnimator() {
        // The set is dropped only while running, so the next animateTip builds a new one. An idle
        // set is kept.
        if (recordAnimatorSet != null) {
            recordAnimatorSet.removeAllListeners();
            if (recordAnimatorSet.isRunning()) {
                // end() jumps the running tip animation to its final position and alpha.
                recordAnimatorSet.end();
                recordAnimatorSet = null;
            }
        }
    }

    private void setPressedState() {
        audioView.setState(VoiceBarBgView.State.PRESSED);
    }

    /**
     * Stops pending runnables and animations. An active recording is stopped as cancelled, so
     * finishRecord does not post it.
     */
    public void release() {
        cancelAnimator();
        handler.removeCallbacksAndMessages(null);
        if (recording) {
            stopRecord(true);
        }
    }

    /**
     * Back to the idle look: no progress, bar not pressed, no animation running.
     */
    public void reset() {
        // Leaves recording, recordStopped and filePath unchanged, so an active recorder keeps
        // running.
        cancelAnimator();
        progress = 0;
        isCancelled = false;
        audioView.setState(VoiceBarBgView.State.NORMAL);
    }

    /**
     * Creates the empty target file only if it is missing; an IOException is printed and not
     * retried.
     */
    private void createFile() {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                AppLog.logInfo("[Audio][录音]createFilePath=" + filePath);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Checks permission again, then does nothing while already recording, without a recorder, or
     * with an empty path.
     */
    private void startRecord() {
        if (!ensureLoggedIn()) {
            return;
        }
        if (recorder != null && !recording) {
            if (!TextUtils.isEmpty(filePath)) {
                try {
                    // Progress is reset before starting. If recorder.start throws, only recordStopped
                    // is set.
                    progress = 0;
                    recorder.start(filePath);
                    recording = true;
                    recordStopped = false;
                    // A new take always starts uncancelled, whatever the previous gesture left in
                    // the flag.
                    isCancelled = false;
                } catch (Exception e1) {
                    recordStopped = true;
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Marks recording stopped and stops the recorder before checking the length, so the file is
     * complete before it is sent. A take that is too short keeps its path for the next recording,
     * and progress is reset.
     */
    private void finishRecord(boolean isCancel) {
        if (!ensureLoggedIn()) {
            return;
        }
        if (recorder != null) {
            recording = false;
            isCancelled = false;
            recorder.stop();
            AppLog.logInfo(String.format("[Audio]录制完成共：" + (progress * x) + "秒，保存在：%s", filePath));
            if (isLongEnough()) {
                if (!TextUtils.isEmpty(filePath)) {
                    // The event is posted only if the file exists as a regular file; otherwise
                    // only a log line is written.
                    if (StorageUtils.isRegularFile(filePath)) {
                        AppLog.logInfo("[Audio]声音文件：" + filePath);
                        AppLog.logInfo("[Audio]isCancel：" + isCancel);
                        if (!isCancel) {
                            // 发送语音
                            int length = (int) (progress * x);
                            MediaGetLocalSuccessEvent eventBusMessage = new MediaGetLocalSuccessEvent();
                            eventBusMessage.setType(3);
                            eventBusMessage.setLength(length);
                            eventBusMessage.setLocalPath(filePath);
                            EventBus.getDefault().post(eventBusMessage);
                            // The sent file may still be uploading, so the next take gets its own.
                            filePath = new File(filePath).getParent() + File.separator + "record_voice_" + System.currentTimeMillis() + ".mp3";
                            createFile();
                        }
                    } else {
                        AppLog.logInfo("[Audio]声音文件不存在：" + filePath);
                    }
                }
            } else {
                progress = 0;
            }
        }
    }

    /**
     * Callbacks for the host. onRecordStart comes 50 ms into a press; a release then brings
     * onRecordCancel, onRecordTooShort or onRecordComplete. A short tap brings onRecordCancel,
     * even under 50 ms when no start was reported.
     */
    public interface VoiceRecordListener {
        void onRecordStart(VoiceRecordView voiceRecordView);

        void onRecordTooShort(VoiceRecordView voiceRecordView);

        void onRecordCancel(VoiceRecordView voiceRecordView);

        void onRecordComplete(VoiceRecordView voiceRecordView);
    }

    /**
     * Changes both the seconds used for length math and the bar's duration. Example: 60 gives
     * 60000 ms, and isLongEnough then needs progress above 1/60.
     */
    public void setMaxRecordAudioTime(int time) {
        this.x = time;
        audioView.setProgressTime(x * 1000); // 毫秒
    }

    /**
     * Takes effect at the next short tap; init only stores the default and does not write it to
     * tipText.
     */
    public void setRecordTip(String tip) {
        this.recordTip = tip;
    }

    /**
     * May be null; every call site checks before notifying.
     */
    public void setVoiceRecordListener(VoiceRecordListener listener) {
        this.listener = listener;
    }
}
