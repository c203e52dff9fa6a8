/*
 * Turns a press-and-hold on a record button into an mp3 voice message for a chat. The touch
 * listener checks audio permission on each press and, 50 ms later, puts the bar view into its
 * pressed state. Separately, the bar's progress listener starts and stops the Mp3Recorder, widens
 * or narrows the background, and slides the effect layer in or out. Releasing after a hold of over
 * 500 ms reports cancel, too short or success to the VoiceRecordListener; a quicker tap only
 * flashes a hint for a second. A long enough, uncancelled take is posted on EventBus and the next
 * take gets a fresh file, while the flags recording, finishing, expanded and tipShown keep starts,
 * stops and animations from repeating.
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
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.widgets.custom.button.record.VoiceBarBgView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.ibbhub.mp3recorderlib.IAudioRecorder;

import recorder.VolumeListener;

import java.io.File;
import java.io.IOException;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.StorageUtils;
import app.util.ToastUtils;
import org.greenrobot.eventbus.EventBus;

public class VoiceRecordViewForChat extends FrameLayout {
    private Context context;

    /**
     * Layer that animateTip slides and fades, and that follows the button sideways during a drag
     * with an extra 10 dp of right margin.
     */
    private FrameLayout effectLayout;
    private FrameLayout recordBtnLayout; // 录音按钮
    private FrameLayout recordBgLayout; // 录音背景
    private FrameLayout chatBgLayout; // 聊天背景
    private FrameLayout recordOpLayout; // 录音操作区

    // tip
    private LinearLayout tipLayout;
    private FontSemiBoldTextView tipText;
    private ImageView slideArrow;
    private String recordTip;
    /**
     * Last state asked of animateTip; a call asking for the same state returns at once.
     */
    private boolean tipShown;
    /**
     * True while the one-second hint from a short tap is showing; the next press or the delayed
     * hide runnable clears it and collapses the background.
     */
    private boolean tipVisible; // 自己控制的显隐

    // bar
    private VoiceBarBgView audioBarView;

    // 录音部分
    private boolean recording;
    /**
     * Set once a take's stop has run, or when its start threw; finishRecord ignores calls while it
     * is true, and only a successful start clears it.
     */
    private boolean finishing;
    /**
     * Turns recordProgress into seconds for the one-second minimum and the posted length; writing
     * this field directly skips the bar duration update that setMaxRecordAudioTime does.
     */
    public int maxRecordSeconds = 15;
    /**
     * Release decision stored by onRecordEnd and read by the bar's onStop and onComplete callbacks
     * when they call finishRecord; startRecording and stopRecording both reset it to false.
     */
    private boolean cancelled;
    private IAudioRecorder recorder;
    /**
     * Path the next take is recorded to; it is replaced with a new timestamped name only after a
     * take is posted.
     */
    private String recordFilePath;
    /**
     * Fraction of maxRecordSeconds as reported by the bar; for example 0.4 with 15 s means 6 s.
     */
    private float recordProgress; // 录制进度
    /**
     * Kept so the next animateTip call can cancel a set that is still running.
     */
    private AnimatorSet recordAnimatorSet;

    /**
     * Whether the background is widened; animateWidth uses it to ignore repeated requests in the
     * same direction.
     */
    private boolean expanded;
    /**
     * Full width of the operation area, read from recordOpLayout on the first expansion and 0
     * before that; it limits drags, sets the cancel distance and scales the background alpha.
     */
    private int recordWidth;

    private boolean touching;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; moves and releases measure their offset from
     * here.
     */
    private float downX;
    private float downY;

    /**
     * 录音相关
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false leaves messages unhandled here; the handler runs the delayed
            // runnables and is also given to the bar view as its progress handler, so
            // removeCallbacksAndMessages(null) clears every pending item on it.
            return false;
        }
    });

    // 长按检测相关
    private long pressStartTime = 0;

    /**
     * Code-only constructor; all three constructors end in initView, which inflates the layout and
     * sets up the recorder.
     */
    public VoiceRecordViewForChat(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Measured from the last ACTION_DOWN: a hold of 600 ms counts, one of exactly 500 ms does not,
     * and a start time of 0 means no press has been seen yet.
     */
    private boolean isLongPress() {
        if (pressStartTime <= 0) {
            return false;
        }

        long pressDuration = System.currentTimeMillis() - pressStartTime;
        // 长按阈值：500ms
        return pressDuration > 500;
    }

    /**
     * Checks the audio permission through the hosting BaseActivity, so any other Context type
     * makes the cast throw; when the permission is missing it requests it and returns false so the
     * caller stops.
     */
    private boolean ensureLoggedIn() {
        if (((BaseActivity) context).hasAudioPermission()) {
            return true;
        } else {
            ((BaseActivity) context).requestAudioPermission();
            return false;
        }
    }

    /**
     * Creates an empty file at recordFilePath if none exists; a failure is only printed, and the
     * recorder is still started on that path later.
     */
    private void createRecordFile() {
        File recordFile = new File(recordFilePath);
        if (!recordFile.exists()) {
            try {
                recordFile.createNewFile();
                AppLog.logInfo("[Audio][录音]createFilePath=" + recordFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Passing this as root attaches the layout directly, so the lookups below search this
        // view's own children.
        View view = View.inflate(context, R.layout.voice_record_for_chat, this);
        effectLayout = view.findViewById(R.id.layout_record_effect);
        recordBtnLayout = view.findViewById(R.id.layout_record_btn);
        recordBgLayout = view.findViewById(R.id.layout_record_bg);
        chatBgLayout = view.findViewById(R.id.layout_chat_bg);
        recordOpLayout = view.findViewById(R.id.layout_record_op);
        tipLayout = view.findViewById(R.id.layout_record_tip);
        tipText = view.findViewById(R.id.tv_record_tip);
        slideArrow = view.findViewById(R.id.iv_slide_arrow);
        audioBarView = view.findViewById(R.id.record_audio_view);

        // Only the dark theme swaps drawables and text color; the light look comes from the layout
        // itself.
        if (AppCache.isDarkTheme()) {
            recordBgLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.voice_record_bg_frame_dark));
            chatBgLayout.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_chat_input_dark_2));
            tipText.setTextColor(ResourceUtils.getColor2(R.color.white));
        }

        audioBarView.applyTheme(AppCache.getThemeMode());
        // Asks the button's parent not to intercept touches, so horizontal drags on the button
        // reach its own listener.
        recordBtnLayout.getParent().requestDisallowInterceptTouchEvent(true);

        // Default hint shown after a short tap; setRecordTip replaces it.
        recordTip = ResourceUtils.getString2(R.string.tip_tap_and_hold_record_bio);
        recordBtnLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A new press first hides any hint left from an earlier tap and collapses its
                // background before the recording flow begins.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (tipVisible) {
                        handler.removeCallbacksAndMessages(null);
                        animateWidth(false, 200);
                        tipVisible = false;
                    }
                    // Returning here skips pressStartTime and the delayed prepare step, so nothing
                    // is recorded for this press.
                    if (!ensureLoggedIn()) {
                        return false;
                    }

                    pressStartTime = System.currentTimeMillis();

                    // Clears any pending runnable, including the one-second hint hide, before
                    // scheduling the 50 ms prepare step.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the prepare step if a short-tap hint is showing by the time it
                            // runs.
                            if (tipVisible) {
                                return;
                            }
                            slideArrow.setVisibility(View.VISIBLE);
                            tipText.setText(ResourceUtils.getString2(R.string.tip_slide_to_cancel));
                            showPressedState();
                            // onRecordPrepare fires only on this delayed path, after the arrow,
                            // the slide-to-cancel text and the pressed bar are shown.
                            if (voiceRecordListener != null) {
                                voiceRecordListener.onRecordPrepare(VoiceRecordViewForChat.this);
                            }
                        }
                    }, 50);

                    touching = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    AppLog.logInfo("[Audio]MoveStart[" + downX + "," + downY + "]");
                    AppLog.logInfo("[Audio]ACTION_DOWN");
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    AppLog.logInfo("[Audio]ACTION_UP/ACTION_CANCEL event.getAction()=" + event.getAction());
                    touching = false;
                    // Only a hold over 500 ms counts as a recording; a cancelled gesture or the
                    // release position decides between send and cancel.
                    if (isLongPress()) {
                        onRecordEnd(event.getAction() == MotionEvent.ACTION_CANCEL || isSlideCancel(view, event));
                    } else {
                        // A short tap shows the hint instead: the arrow hides, the bar returns to
                        // NORMAL and the background widens, then the runnable below collapses it
                        // after one second unless a new press already did.
                        slideArrow.setVisibility(View.GONE);
                        audioBarView.setState(VoiceBarBgView.State.NORMAL);
                        // A null or empty tip keeps whatever text the label already has.
                        if (!TextUtils.isEmpty(recordTip)) {
                            tipText.setText(recordTip);
                        }
                        animateWidth(true, 200);
                        tipVisible = true;
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!tipVisible) {
                                    return;
                                }
                                animateWidth(false, 200);
                                tipVisible = false;
                            }
                        }, 1000);
                    }
                    // Both the long-press and tap paths put the button back at its resting place
                    // and restore the effect layer's 10 dp right and 5 dp top margins that a drag
                    // shifted.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recordBtnLayout.getLayoutParams();
                    lp.rightMargin = 0;
                    recordBtnLayout.setLayoutParams(lp);

                    FrameLayout.LayoutParams effectLp = (FrameLayout.LayoutParams) effectLayout.getLayoutParams();
                    effectLp.rightMargin = ScreenUtils.dpToPixelsRounded(context, 10f);
                    effectLp.topMargin = ScreenUtils.dpToPixelsRounded(context, 5f);
                    effectLayout.setLayoutParams(effectLp);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    touching = true;
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float rawX = event.getRawX();
                    float x = rawX - downX;
                    float y = event.getRawY() - downY;

                    AppLog.logInfo("[Audio]Move[" + x + "," + y + "]");
                    // Only a leftward drag moves the button, and only while it stays 70 dp short
                    // of the full width; with recordWidth 600 px and 70 dp being 210 px, the
                    // button follows the finger up to 390 px left and then stays put. No drag
                    // moves it before the first expansion sets recordWidth.
                    if (x < 0 && recordWidth > 0 && Math.abs(x) < recordWidth - ScreenUtils.dpToPixelsRounded(context, 70f)) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recordBtnLayout.getLayoutParams();
                        // A negative x becomes a positive right margin, pushing the button left by
                        // the drag distance, while the effect layer keeps its 10 dp gap.
                        lp.rightMargin = -(int) x;
                        recordBtnLayout.setLayoutParams(lp);

                        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) effectLayout.getLayoutParams();
                        lp2.rightMargin = -(int) x + ScreenUtils.dpToPixelsRounded(context, 10f);
                        lp2.topMargin = ScreenUtils.dpToPixelsRounded(context, 5f);
                        effectLayout.setLayoutParams(lp2);
                    }
                    AppLog.logInfo("[Audio]ACTION_MOVE");
                }
                // Returning true for the down event keeps the rest of the gesture coming to this
                // listener.
                return true;
            }
        });

        // Runs after the views are found, because setupRecorder hands the handler and progress
        // listener to audioBarView.
        setupRecorder();
    }

    /**
     * Only horizontal distance counts, in either direction: with recordWidth 600 px, a release 300
     * px or more from the press point cancels and 299 px sends. While recordWidth is still 0,
     * every release cancels.
     */
    private boolean isSlideCancel(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX() - downX;
        float y = event.getRawY() - downY;
        if (Math.abs(x) >= recordWidth / 2f) {
            return true;
        }
        AppLog.logInfo("[Audio]Move移动x=" + Math.abs(x));
        return false;
    }

    private void onRecordProgress() {
        // 聊天录音不显示进度
    }

    /**
     * Reports the outcome to the listener only; the recorder is stopped separately, when the bar's
     * onStop or onComplete calls finishRecord with the cancelled value stored here.
     */
    private void onRecordEnd(boolean cancel) {
        cancelled = cancel;
        AppLog.logInfo("[Audio]onEndAudioRecord!!!!!!cancel=" + cancel);
        if (cancelled) {
            if (voiceRecordListener != null) {
                voiceRecordListener.onRecordCancel(this);
                AppLog.logInfo("[Audio]onEndAudioRecord!!!!!!取消!!!");
            }
        } else {
            // A take that is not cancelled but is under the one-second minimum shows a toast and
            // reports too short instead of success.
            if (!isRecordLongEnough()) {
                ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.tip_record_time_too_short));
                if (voiceRecordListener != null) {
                    voiceRecordListener.onRecordTooShort(this);
                }
            } else {
                if (voiceRecordListener != null) {
                    voiceRecordListener.onRecordSuccess(this);
                }
                AppLog.logInfo("[Audio]onEndAudioRecord!!!!!!完成!!!");
            }
        }
        // The bar is reset to NORMAL for every outcome.
        audioBarView.setState(VoiceBarBgView.State.NORMAL);
    }

    private boolean isRecordLongEnough() {
        // With 15 s, a progress of 0.1 is 1.5 s and passes, while 0.06 is 0.9 s and fails; exactly
        // 1 s also fails because the test is strict.
        return recordProgress * maxRecordSeconds > 1; // 至少1秒
    }

    private void finishRecord(boolean cancel) {
        // Both onStop and onComplete end up here, so the finishing flag lets only the first of
        // them stop the recorder for a take.
        if (!finishing) {
            finishing = true;
            stopRecording(cancel);
        }
    }

    private void showPressedState() {
        audioBarView.setState(VoiceBarBgView.State.PRESSED);
    }

    /**
     * Builds one timestamped .mp3 path under the cache "voice" folder when the view is built, for the
     * first recording. A sent recording keeps its file, and stopRecording gives the next one a new one.
     * An exception here can leave recorder null, which startRecording and stopRecording check.
     */
    private void setupRecorder() {
        try {
            String cachePath = StorageUtils.getCachePath(AppApplication.getInstance());
            // 创建音频文件目录
            String voicePath = cachePath + File.separator + "voice";
            File file = new File(voicePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String folderPath = file.getAbsolutePath();
            // The millisecond timestamp keeps file names distinct between takes.
            String fileName = "record_voice_" + System.currentTimeMillis() + ".mp3";
            recordFilePath = folderPath + File.separator + fileName;

            // 创建录音文件
            createRecordFile();

            // 初始化录音机
            recorder = new com.ibbhub.mp3recorderlib.Mp3Recorder();
            // Volume updates are only logged, through setCurVol.
            recorder.setVolumeListener(new VolumeListener() {
                @Override
                public void onVolumeChanged(int vol) {
                    AppLog.logInfo("[Audio][录音]音量: -->" + vol);
                    setCurVol(vol);
                }
            });
            // The bar gets this view's handler and its duration in milliseconds, so 15 s becomes
            // 15000.
            audioBarView.setProgressHandler(handler);
            audioBarView.setProgressTime(maxRecordSeconds * 1000);
            audioBarView.setOnRecordProgressListener(new VoiceBarBgView.OnVoiceBarProgressListener() {
                @Override
                public void onProgress(float progress) {
                    AppLog.logInfo("[Audio][录音]时间进度:" + progress * 100 + "%");
                    // Stores the fraction that the length checks and the posted length use; the
                    // log shows it as a percent, so 0.25 logs 25.0.
                    recordProgress = progress;
                    onRecordProgress();
                }

                @Override
                public void onComplete() {
                    AppLog.logInfo("[Audio][录音]结束！！！！！");
                    finishRecord(cancelled);
                    animateTip(false);
                    animateRecordWidth(false);
                }

                @Override
                public void onStart() {
                    AppLog.logInfo("[Audio][录音]开始！！！！！");
                    // 停止当前播放的音频
                    AudioPlayer2.getInstance().stop();
                    startRecording();
                    animateTip(true);
                    animateRecordWidth(true);
                }

                @Override
                public void onStop() {
                    AppLog.logInfo("[Audio][录音]停止！！！！！");
                    finishRecord(cancelled);
                    animateTip(false);
                    animateRecordWidth(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurVol(int vol) {
        AppLog.logInfo("[Audio]音量：" + vol);
    }

    private void animateRecordWidth(boolean showAnim) {
        animateWidth(showAnim, 200);
    }

    /**
     * isToLeft true widens recordBgLayout from 80 dp to recordWidth; false narrows it back and
     * hides it once the animation ends or is cancelled. The expanded flag makes a repeated call in
     * the same direction do nothing.
     */
    private void animateWidth(boolean isToLeft, int duration) {
        int screenWidth = AppCache.getScreenWidth();
        int maxWidth = screenWidth / 2;

        if (isToLeft) {
            if (expanded) {
                return;
            }
            expanded = true;

            ValueAnimator anim = null;
            // recordWidth is read here, so recordOpLayout must be laid out by the first expansion;
            // a width of 0 stays 0 and is read again next time.
            if (recordWidth <= 0) {
                recordWidth = recordOpLayout.getWidth();
            }

            recordBgLayout.setVisibility(View.VISIBLE);
            anim = new ValueAnimator();
            // Start and end values are pixels, and every frame pins the height to 80 dp.
            anim.setIntValues(ScreenUtils.dpToPixelsRounded(context, 80f), recordWidth);
            anim.setDuration(duration);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setEvaluator(null);

            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recordBgLayout.getLayoutParams();
                    lp.width = (int) value;
                    lp.height = ScreenUtils.dpToPixelsRounded(context, 80f);
                    recordBgLayout.setLayoutParams(lp);
                    // Alpha is the width divided by half of recordWidth: with 600 px, a width of
                    // 240 px gives 0.8 and 300 px already reaches 1.0.
                    float alpha = value * 2.0f / recordWidth;
                    if (tipLayout != null) {
                        tipLayout.setAlpha(alpha);
                    }
                    recordBgLayout.setAlpha(alpha);
                }
            };
            anim.setTarget(null);
            anim.addUpdateListener(updateListener);
            anim.start();
        } else {
            if (!expanded) {
                return;
            }
            expanded = false;

            ValueAnimator anim = null;

            // Made visible again in case an earlier collapse hid it; no interpolator is set here,
            // so ValueAnimator's default accelerate-decelerate curve applies.
            recordBgLayout.setVisibility(View.VISIBLE);
            anim = new ValueAnimator();
            anim.setIntValues(recordWidth, ScreenUtils.dpToPixelsRounded(context, 80f));
            anim.setDuration(duration);
            anim.setEvaluator(null);

            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recordBgLayout.getLayoutParams();
                    lp.width = (int) value;
                    lp.height = ScreenUtils.dpToPixelsRounded(context, 80f);
                    recordBgLayout.setLayoutParams(lp);
                    // Collapse alpha is the width over twice recordWidth, so with 600 px it starts
                    // at 0.5 and ends at 0.2 for 240 px.
                    float alpha = value * 1.0f / recordWidth / 2.0f;
                    if (tipLayout != null) {
                        tipLayout.setAlpha(alpha);
                    }
                    recordBgLayout.setAlpha(alpha);
                }
            };
            anim.setTarget(null);
            anim.addUpdateListener(updateListener);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (recordBgLayout != null) {
                        recordBgLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (recordBgLayout != null) {
                        recordBgLayout.setVisibility(View.GONE);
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
     * Slides effectLayout up 40 dp into place while fading it in, or down and out, over 500 ms;
     * tipShown skips a call that repeats the current state.
     */
    private void animateTip(boolean show) {
        if (effectLayout != null) {
            if (tipShown == show) {
                return;
            }
            tipShown = show;

            effectLayout.setVisibility(View.VISIBLE);
            int offset = ScreenUtils.dpToPixelsRounded(context, 40f);
            ObjectAnimator translationYAnimator = null;
            ObjectAnimator alphaAnimator = null;

            if (show) {
                translationYAnimator = ObjectAnimator.ofFloat(effectLayout, "translationY", offset, 0);
                translationYAnimator.setInterpolator(new DecelerateInterpolator());
                translationYAnimator.setDuration(500);

                alphaAnimator = ObjectAnimator.ofFloat(effectLayout, "alpha", 0f, 1f);
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                alphaAnimator.setDuration(500);
            } else {
                translationYAnimator = ObjectAnimator.ofFloat(effectLayout, "translationY", 0, offset);
                translationYAnimator.setInterpolator(new DecelerateInterpolator());
                translationYAnimator.setDuration(500);

                alphaAnimator = ObjectAnimator.ofFloat(effectLayout, "alpha", 1f, 0f);
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                alphaAnimator.setDuration(500);
            }

            // Cancelling the previous set stops a half-finished opposite animation from still
            // writing translationY and alpha alongside the new one.
            if (recordAnimatorSet != null) {
                recordAnimatorSet.cancel();
            }
            recordAnimatorSet = new AnimatorSet();
            recordAnimatorSet.playTogether(translationYAnimator, alphaAnimator);
            recordAnimatorSet.start();
        }
    }

    /**
     * recording, finishing and cancelled are reset only if recorder.start returns without throwing;
     * a failed start marks the take as finishing so nothing is stopped or posted for it.
     * recordProgress is zeroed so the length check starts fresh.
     */
    private void startRecording() {
        if (!ensureLoggedIn()) {
            return;
        }

        // The recording flag blocks a second start for the same take; a null recorder or an empty
        // path skips the start without any message.
        if (recorder != null && !recording && !TextUtils.isEmpty(recordFilePath)) {
            try {
                recordProgress = 0;
                recorder.start(recordFilePath);
                recording = true;
                finishing = false;
                cancelled = false;
            } catch (Exception e) {
                finishing = true;
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the file only when the take is long enough, the file exists and cancel is false; in
     * every other case recordFilePath is left as it is, so the next take records to the same path.
     */
    private void stopRecording(boolean cancel) {
        if (!ensureLoggedIn()) {
            return;
        }

        if (recorder != null) {
            recording = false;
            // Cleared here after its value has already been passed in as cancel.
            cancelled = false;
            // 停止录音
            recorder.stop();
            AppLog.logInfo(String.format("[Audio]录制完成共：" + recordProgress * maxRecordSeconds + "秒，保存在：%s", recordFilePath));

            if (isRecordLongEnough()) {
                if (!TextUtils.isEmpty(recordFilePath)) {
                    // 检查文件是否存在
                    if (StorageUtils.isRegularFile(recordFilePath)) {
                        AppLog.logInfo("[Audio]声音文件：" + recordFilePath);
                        AppLog.logInfo("[Audio]isCancel：" + cancel);
                        if (!cancel) {
                            // The length is whole seconds, truncated: a progress of 0.5 with 15 s
                            // gives 7.
                            int length = (int) (recordProgress * maxRecordSeconds);
                            MediaGetLocalSuccessEvent event = new MediaGetLocalSuccessEvent();
                            event.setType(3);
                            event.setLength(length);
                            event.setLocalPath(recordFilePath);
                            EventBus.getDefault().post(event);
                            // The sent file may still be in use, so the next take gets its own.
                            recordFilePath = new File(recordFilePath).getParent() + File.separator + "record_voice_" + System.currentTimeMillis() + ".mp3";
                            createRecordFile();
                        }
                    } else {
                        AppLog.logInfo("[Audio]声音文件不存在：" + recordFilePath);
                    }
                }
            } else {
                // A too-short take zeroes the progress so that later length checks do not reuse
                // it.
                recordProgress = 0;
            }
        }
    }

    /**
     * Makes the record background transparent and shows the chat background; nothing else in this
     * class changes them back.
     */
    public void resetBackground() {
        if (recordBgLayout != null) {
            recordBgLayout.setBackgroundColor(ResourceUtils.getColor2(R.color.transparent));
        }
        if (chatBgLayout != null) {
            chatBgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the seconds used by the length checks in step with the bar's millisecond duration; 60
     * gives 60000.
     */
    public void setMaxRecordAudioTime(int maxRecordTime) {
        this.maxRecordSeconds = maxRecordTime;
        audioBarView.setProgressTime(maxRecordSeconds * 1000);
    }

    /**
     * Read on the next short tap; a null or empty value keeps the current hint text.
     */
    public void setRecordTip(String tip) {
        recordTip = tip;
    }

    /**
     * onRecordPrepare comes 50 ms after a press that has permission; after a hold of over 500 ms,
     * release brings exactly one of the other three.
     */
    public interface VoiceRecordListener {
        void onRecordSuccess(VoiceRecordViewForChat recordView);

        void onRecordTooShort(VoiceRecordViewForChat recordView);

        void onRecordCancel(VoiceRecordViewForChat recordView);

        void onRecordPrepare(VoiceRecordViewForChat recordView);
    }

    /**
     * Optional; every call site checks it for null.
     */
    private VoiceRecordListener voiceRecordListener;

    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener) {
        this.voiceRecordListener = voiceRecordListener;
    }

    /**
     * Used when inflated from XML; attrs is passed on to initView, which does not read it.
     */
    public VoiceRecordViewForChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VoiceRecordViewForChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
