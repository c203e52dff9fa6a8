/*
 * Binds the views of the super flips purchase layout to fields of PayForSuperFlipsActivity, and
 * sends taps on the 5, 25 and 60 option rows and the continue row to the activity's one onClick
 * method. The constructor finds each view under source by resource id, checks its widget type,
 * assigns it to the activity and saves the four clickable views locally. unbind reverses this
 * once: it nulls the activity's view fields, then removes the saved views' listeners.
 */
package co.lorsalin.hookup.module.pay.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class PayForSuperFlipsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It stays non-null until unbind, where null marks that the bindings
     * are already cleared.
     */
    private PayForSuperFlipsActivity target;

    /**
     * These references exist so unbind can detach the click listeners without depending on the
     * activity's fields, which are nulled first.
     */
    private View layout5SuperFlipView;
    private View layout25SuperFlipView;
    private View layout60SuperFlipView;
    private View layoutContinueView;

    /**
     * Must be called on the UI thread with source already holding the layout, since each lookup
     * fails on a missing id.
     */
    @UiThread
    public PayForSuperFlipsActivity_ViewBinding(PayForSuperFlipsActivity target, View source) {
        this.target = target;

        // Required lookups throw IllegalStateException with the quoted field name if the id is
        // absent or the view is not of the given class. Fields bound before a failing lookup keep
        // their values.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        // This field takes a plain View, so no type check is made.
        target.mViewTopTouch = Utils.findRequiredView(source, R.id.view_top_touch, "field 'mViewTopTouch'");
        target.mTv5SuperFlipPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_5_super_flips_price, "field 'mTv5SuperFlipPrice'", FontSemiBoldTextView.class);
        target.mIv5SuperFlipCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_pay_5_super_flips_check_mark, "field 'mIv5SuperFlipCheckMark'", ImageView.class);
        // One lookup feeds the typed field, the saved listener view and the click source. The
        // description names both the field and onClick for error messages.
        View view = Utils.findRequiredView(source, R.id.layout_pay_5_super_flips, "field 'mLayout5SuperFlip' and method 'onClick'");
        target.mLayout5SuperFlip = Utils.castView(view, R.id.layout_pay_5_super_flips, "field 'mLayout5SuperFlip'", RelativeLayout.class);
        layout5SuperFlipView = view;
        // The debouncing wrapper ignores a quick second tap on the same row. The anonymous
        // listener captures target, so the view refers to the activity until the listener is
        // removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Each of the four listeners passes the clicked view to the same onClick, which
                // must distinguish the options by that view.
                target.onClick(clickedView);
            }
        });
        target.mTv25SuperFlipPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_25_super_flips_price, "field 'mTv25SuperFlipPrice'", FontSemiBoldTextView.class);
        target.mIv25SuperFlipCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_pay_25_super_flips_check_mark, "field 'mIv25SuperFlipCheckMark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_pay_25_super_flips, "field 'mLayout25SuperFlip' and method 'onClick'");
        target.mLayout25SuperFlip = Utils.castView(view, R.id.layout_pay_25_super_flips, "field 'mLayout25SuperFlip'", RelativeLayout.class);
        layout25SuperFlipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTv60SuperFlipPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_60_super_flips_price, "field 'mTv60SuperFlipPrice'", FontSemiBoldTextView.class);
        target.mIv60SuperFlipCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_pay_60_super_flips_check_mark, "field 'mIv60SuperFlipCheckMark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_pay_60_super_flips, "field 'mLayout60SuperFlip' and method 'onClick'");
        target.mLayout60SuperFlip = Utils.castView(view, R.id.layout_pay_60_super_flips, "field 'mLayout60SuperFlip'", RelativeLayout.class);
        layout60SuperFlipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mTvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'mTvPayTitle'", FontBoldTextView2.class);
        target.mTvPayTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_tips, "field 'mTvPayTips'", FontSemiBoldTextView.class);
        target.mTvPay5SuperFlips = Utils.findRequiredViewAsType(source, R.id.tv_pay_5_super_flips, "field 'mTvPay5SuperFlips'", FontRegularTextView2.class);
        target.mTvPay5SuperFlipsLabel = Utils.findRequiredViewAsType(source, R.id.tv_pay_5_super_flips_label, "field 'mTvPay5SuperFlipsLabel'", FontSemiBoldTextView.class);
        target.mTvPay25SuperFlips = Utils.findRequiredViewAsType(source, R.id.tv_pay_25_super_flips, "field 'mTvPay25SuperFlips'", FontRegularTextView2.class);
        target.mTvPay25SuperFlipsLabel = Utils.findRequiredViewAsType(source, R.id.tv_pay_25_super_flips_label, "field 'mTvPay25SuperFlipsLabel'", FontSemiBoldTextView.class);
        target.mTvPay60SuperFlips = Utils.findRequiredViewAsType(source, R.id.tv_pay_60_super_flips, "field 'mTvPay60SuperFlips'", FontRegularTextView2.class);
        target.mTvPay60SuperFlipsLabel = Utils.findRequiredViewAsType(source, R.id.tv_pay_60_super_flips_label, "field 'mTvPay60SuperFlipsLabel'", FontSemiBoldTextView.class);
        // The continue row is expected to be a FrameLayout, while the option rows are
        // RelativeLayouts. A mismatch throws here, before mNestedScrv is bound.
        view = Utils.findRequiredView(source, R.id.layout_continue, "field 'mLayoutContinue' and method 'onClick'");
        target.mLayoutContinue = Utils.castView(view, R.id.layout_continue, "field 'mLayoutContinue'", FrameLayout.class);
        layoutContinueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound last, so a failure on any earlier lookup leaves this field unset.
        target.mNestedScrv = Utils.findRequiredViewAsType(source, R.id.nested_scrv, "field 'mNestedScrv'", NestedScrollView.class);
    }

    /**
     * An overriding subclass must call this method, or the resets and listener removal below do
     * not happen.
     */
    @CallSuper
    @Override
    public void unbind() {
        PayForSuperFlipsActivity target = this.target;
        // A repeat call throws because target was already nulled, so unbind must happen exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity holds no view references, and activity code that
        // reads them afterwards gets null.
        target.mLayoutRoot = null;
        target.mViewTopTouch = null;
        target.mTv5SuperFlipPrice = null;
        target.mIv5SuperFlipCheckMark = null;
        target.mLayout5SuperFlip = null;
        target.mTv25SuperFlipPrice = null;
        target.mIv25SuperFlipCheckMark = null;
        target.mLayout25SuperFlip = null;
        target.mTv60SuperFlipPrice = null;
        target.mIv60SuperFlipCheckMark = null;
        target.mLayout60SuperFlip = null;
        target.mIvTop = null;
        target.mTvPayTitle = null;
        target.mTvPayTips = null;
        target.mTvPay5SuperFlips = null;
        target.mTvPay5SuperFlipsLabel = null;
        target.mTvPay25SuperFlips = null;
        target.mTvPay25SuperFlipsLabel = null;
        target.mTvPay60SuperFlips = null;
        target.mTvPay60SuperFlipsLabel = null;
        target.mLayoutContinue = null;
        target.mNestedScrv = null;

        // The saved views are non-null whenever the constructor completed, so no checks are made.
        // Clearing each listener releases that view's captured activity reference.
        layout5SuperFlipView.setOnClickListener(null);
        layout5SuperFlipView = null;
        layout25SuperFlipView.setOnClickListener(null);
        layout25SuperFlipView = null;
        layout60SuperFlipView.setOnClickListener(null);
        layout60SuperFlipView = null;
        layoutContinueView.setOnClickListener(null);
        layoutContinueView = null;
    }
}
