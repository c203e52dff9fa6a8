/*
 * Looks up each view of the add-voice screen in the given root and stores it in the matching field
 * of RegisterAddVoiceActivity. It also attaches debounced click listeners to four views, and every
 * one of them forwards to the activity's single onViewClicked method. The constructor does all of
 * this work at once, and unbind undoes it. unbind clears the activity's fields, removes the
 * listeners and makes the binding unusable, so a second call fails.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.button.record.RecordAudioView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

public class RegisterAddVoiceActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, so a null value here means the bindings
     * are already cleared.
     */
    private RegisterAddVoiceActivity target;

    /**
     * This field and the three below keep the clickable views so that unbind can detach their
     * listeners, even for views with no matching field in the activity.
     */
    private View viewIvPlay;

    private View viewTvTerms;

    private View viewTvSaveAndContinue;

    private View viewTvRerecord;

    /**
     * Must run on the UI thread. Every lookup is required: if an id is missing or has the wrong
     * type, the lookup throws, and the quoted description names the field or method in the error.
     */
    @UiThread
    public RegisterAddVoiceActivity_ViewBinding(RegisterAddVoiceActivity target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
        target.mRecordAudioView = Utils.findRequiredViewAsType(source, R.id.record_audio_view, "field 'mRecordAudioView'", RecordAudioView.class);
        target.mLayoutRecord = Utils.findRequiredViewAsType(source, R.id.layout_record, "field 'mLayoutRecord'", RelativeLayout.class);
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        // iv_play is both a field and a click target, so it is found once and then cast to
        // ImageView rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
        target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
        this.viewIvPlay = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked. The
        // activity tells these views apart by the id of the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'mTvAudioDuration'", FontMuse500TextView.class);
        target.mLayoutPlay = Utils.findRequiredViewAsType(source, R.id.layout_play, "field 'mLayoutPlay'", RelativeLayout.class);
        target.mSeekBarVoice = Utils.findRequiredViewAsType(source, R.id.seek_bar_voice, "field 'mSeekBarVoice'", SeekBar.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", FontMuse700TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", FontMuse500TextView.class);
        target.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", FontMuse500TextView.class);
        target.mTvTipTapAndHold = Utils.findRequiredViewAsType(source, R.id.tv_tip_tap_and_hold, "field 'mTvTipTapAndHold'", FontMuse500TextView.class);
        target.mLayoutBottomTip = Utils.findRequiredViewAsType(source, R.id.layout_bottom_tip, "field 'mLayoutBottomTip'", RelativeLayout.class);
        // tv_terms, tv_save_and_continue and tv_rerecord are bound only for clicks. No activity
        // field receives them.
        view = Utils.findRequiredView(source, R.id.tv_terms, "method 'onViewClicked'");
        this.viewTvTerms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save_and_continue, "method 'onViewClicked'");
        this.viewTvSaveAndContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rerecord, "method 'onViewClicked'");
        this.viewTvRerecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Reads target and clears it before doing anything else. A second call finds null and throws
     * instead of silently clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        RegisterAddVoiceActivity target = this.target;
        if (target == null) { throw new java.lang.IllegalStateException("Bindings already cleared."); }
        this.target = null;

        // Nulls every view field that the constructor filled, so the activity keeps no references
        // to views after unbinding.
        target.mTopBar = null;
        target.mRecordAudioView = null;
        target.mLayoutRecord = null;
        target.mLayoutRoot = null;
        target.mIvPlay = null;
        target.mTvAudioDuration = null;
        target.mLayoutPlay = null;
        target.mSeekBarVoice = null;
        target.mTvSubTitle = null;
        target.mTvTip = null;
        target.mTvRecordTime = null;
        target.mTvTipTapAndHold = null;
        target.mLayoutBottomTip = null;

        // Removing each listener drops the anonymous listener's hold on the activity through
        // target. It must happen before the view reference itself is cleared.
        this.viewIvPlay.setOnClickListener(null);
        this.viewIvPlay = null;
        this.viewTvTerms.setOnClickListener(null);
        this.viewTvTerms = null;
        this.viewTvSaveAndContinue.setOnClickListener(null);
        this.viewTvSaveAndContinue = null;
        this.viewTvRerecord.setOnClickListener(null);
        this.viewTvRerecord = null;
    }
}
