/*
 * Binds the views of the boost purchase layout to fields of PayForBoostActivity and sends taps on
 * three option rows and a continue row to the activity's single onClick method. The constructor
 * finds each view under source by resource id, checks its widget type and stores it on the
 * activity. It also keeps the four clickable views in its own fields. unbind may be called once
 * after construction to clear the activity's view fields and detach those listeners.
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

public class PayForBoostActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views. It is non-null from construction until unbind, which
     * uses null as its already-unbound marker.
     */
    private PayForBoostActivity target;

    /**
     * The clickable views are kept here only so unbind can remove their listeners after the
     * activity's matching fields have been nulled.
     */
    private View layout1BoostView;
    private View layout5BoostsView;
    private View layout10BoostsView;
    private View layoutContinueView;

    /**
     * Must run on the UI thread once the layout exists under source, because every lookup fails if
     * an id is absent.
     */
    @UiThread
    public PayForBoostActivity_ViewBinding(PayForBoostActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the quoted field when the id is
        // missing or the view has a different type. A failure partway leaves earlier fields
        // assigned and later listeners unset.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mViewTopTouch = Utils.findRequiredView(source, R.id.view_top_touch, "field 'mViewTopTouch'");
        target.mTv1BoostPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_1_boost_price, "field 'mTv1BoostPrice'", FontSemiBoldTextView.class);
        target.mIv1BoostCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_pay_1_boost_check_mark, "field 'mIv1BoostCheckMark'", ImageView.class);
        // The view is found once and then cast, so one instance serves as the field, the saved
        // listener view and the click source.
        View view = Utils.findRequiredView(source, R.id.layout_pay_1_boost, "field 'mLayout1Boost' and method 'onClick'");
        target.mLayout1Boost = Utils.castView(view, R.id.layout_pay_1_boost, "field 'mLayout1Boost'", RelativeLayout.class);
        layout1BoostView = view;
        // The debouncing listener drops a repeat click that arrives in quick succession. It
        // captures target, so the view refers to the activity until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All four clickable views call the same onClick with the tapped view, so the
                // activity must tell the options apart by the view it receives.
                target.onClick(clickedView);
            }
        });
        target.mTv5BoostsPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_5_boosts_price, "field 'mTv5BoostsPrice'", FontSemiBoldTextView.class);
        target.mIv5BoostsCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_pay_5_boosts_check_mark, "field 'mIv5BoostsCheckMark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_pay_5_boosts, "field 'mLayout5Boosts' and method 'onClick'");
        target.mLayout5Boosts = Utils.castView(view, R.id.layout_pay_5_boosts, "field 'mLayout5Boosts'", RelativeLayout.class);
        layout5BoostsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mTv10BoostsPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_10_boosts_price, "field 'mTv10BoostsPrice'", FontSemiBoldTextView.class);
        target.mIv10BoostsCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_pay_10_boosts_check_mark, "field 'mIv10BoostsCheckMark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_pay_10_boosts, "field 'mLayout10Boosts' and method 'onClick'");
        target.mLayout10Boosts = Utils.castView(view, R.id.layout_pay_10_boosts, "field 'mLayout10Boosts'", RelativeLayout.class);
        layout10BoostsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        target.mTvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'mTvPayTitle'", FontBoldTextView2.class);
        target.mTvPayTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_tips, "field 'mTvPayTips'", FontSemiBoldTextView.class);
        target.mTvPay1Boost = Utils.findRequiredViewAsType(source, R.id.tv_pay_1_boost, "field 'mTvPay1Boost'", FontRegularTextView2.class);
        target.mTvPay1BoostLabel = Utils.findRequiredViewAsType(source, R.id.tv_pay_1_boost_label, "field 'mTvPay1BoostLabel'", FontSemiBoldTextView.class);
        target.mTvPay5Boosts = Utils.findRequiredViewAsType(source, R.id.tv_pay_5_boosts, "field 'mTvPay5Boosts'", FontRegularTextView2.class);
        target.mTvPay5BoostLabel = Utils.findRequiredViewAsType(source, R.id.tv_pay_5_boost_label, "field 'mTvPay5BoostLabel'", FontSemiBoldTextView.class);
        target.mTvPay10Boosts = Utils.findRequiredViewAsType(source, R.id.tv_pay_10_boosts, "field 'mTvPay10Boosts'", FontRegularTextView2.class);
        target.mTvPay10BoostLabel = Utils.findRequiredViewAsType(source, R.id.tv_pay_10_boost_label, "field 'mTvPay10BoostLabel'", FontSemiBoldTextView.class);
        target.mNestedScrv = Utils.findRequiredViewAsType(source, R.id.nested_scrv, "field 'mNestedScrv'", NestedScrollView.class);
        // Unlike the option rows, the continue row is cast to FrameLayout. Changing its container
        // type in the layout makes this cast throw.
        view = Utils.findRequiredView(source, R.id.layout_continue, "field 'mLayoutContinue' and method 'onClick'");
        target.mLayoutContinue = Utils.castView(view, R.id.layout_continue, "field 'mLayoutContinue'", FrameLayout.class);
        layoutContinueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        PayForBoostActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these resets, any activity code that reads these view fields sees null.
        target.mLayoutRoot = null;
        target.mViewTopTouch = null;
        target.mTv1BoostPrice = null;
        target.mIv1BoostCheckMark = null;
        target.mLayout1Boost = null;
        target.mTv5BoostsPrice = null;
        target.mIv5BoostsCheckMark = null;
        target.mLayout5Boosts = null;
        target.mTv10BoostsPrice = null;
        target.mIv10BoostsCheckMark = null;
        target.mLayout10Boosts = null;
        target.mIvTop = null;
        target.mTvPayTitle = null;
        target.mTvPayTips = null;
        target.mTvPay1Boost = null;
        target.mTvPay1BoostLabel = null;
        target.mTvPay5Boosts = null;
        target.mTvPay5BoostLabel = null;
        target.mTvPay10Boosts = null;
        target.mTvPay10BoostLabel = null;
        target.mNestedScrv = null;
        target.mLayoutContinue = null;

        // These saved views are always set when construction finished, so they are not
        // null-checked. Removing each listener drops the view's captured reference to the
        // activity.
        layout1BoostView.setOnClickListener(null);
        layout1BoostView = null;
        layout5BoostsView.setOnClickListener(null);
        layout5BoostsView = null;
        layout10BoostsView.setOnClickListener(null);
        layout10BoostsView = null;
        layoutContinueView.setOnClickListener(null);
        layoutContinueView = null;
    }
}
