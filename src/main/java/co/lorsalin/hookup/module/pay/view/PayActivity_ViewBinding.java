/*
 * Wires a PayActivity to the views of its inflated layout and later releases them. The constructor
 * looks up each required view under source by id, casts it to the field's declared type and stores
 * it on the activity. Four clickable containers also get debouncing click listeners, and each
 * listener forwards the tapped view to the activity's onClick. unbind reverses this: it nulls
 * every field it set and detaches the four listeners. It may run only once, and the constructor
 * must finish before the activity reads any of these fields.
 */
package co.lorsalin.hookup.module.pay.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator2;

import com.stx.xhb.androidx.XBanner;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the bound views; unbind sets it to null, and that null marks the
     * bindings as cleared.
     */
    private PayActivity target;

    /**
     * These clickable views are kept here only so unbind can detach their listeners; the matching
     * fields on the activity are nulled separately.
     */
    private View plus1mView;
    private View plus3mView;
    private View plus6mView;
    private View continueView;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the
        // quoted field, when the id is absent under source; the typed variant also fails when the
        // view is not of the given class. So a layout change that drops or retypes one of these
        // ids fails here, at bind time, rather than later as a null field.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mViewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
        target.mViewTopTouch = Utils.findRequiredView(source, R.id.view_top_touch, "field 'mViewTopTouch'");
        target.mXBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mXBanner'", XBanner.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", BannerIndicator2.class);
        target.mTvStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'mTvStatement'", FontMediueTextView2.class);
        target.mTvPlus1mPrice = Utils.findRequiredViewAsType(source, R.id.tv_plus_1m_price, "field 'mTvPlus1mPrice'", FontSemiBoldTextView.class);
        target.mIvPlus1mCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_plus_1m_check_mark, "field 'mIvPlus1mCheckMark'", ImageView.class);
        // A clickable view is first found untyped so the same View can be cast for the field,
        // remembered for unbind and given a listener; the local view variable is reused for all
        // four.
        view = Utils.findRequiredView(source, R.id.layout_plus_1m, "field 'mLayoutPlus1m' and method 'onClick'");
        target.mLayoutPlus1m = Utils.castView(view, R.id.layout_plus_1m, "field 'mLayoutPlus1m'", RelativeLayout.class);
        this.plus1mView = view;
        // DebouncingOnClickListener drops further clicks from any debouncing listener until a
        // re-enable task posted to the view's queue has run, so a quick double tap reaches onClick
        // once. The tapped view is passed on so the activity's single onClick can tell the options
        // apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvPlus3mPrice = Utils.findRequiredViewAsType(source, R.id.tv_plus_3m_price, "field 'mTvPlus3mPrice'", FontSemiBoldTextView.class);
        target.mIvPlus3mCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_plus_3m_check_mark, "field 'mIvPlus3mCheckMark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_plus_3m, "field 'mLayoutPlus3m' and method 'onClick'");
        target.mLayoutPlus3m = Utils.castView(view, R.id.layout_plus_3m, "field 'mLayoutPlus3m'", RelativeLayout.class);
        this.plus3mView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvPlus6mPrice = Utils.findRequiredViewAsType(source, R.id.tv_plus_6m_price, "field 'mTvPlus6mPrice'", FontSemiBoldTextView.class);
        target.mIvPlus6mCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_plus_6m_check_mark, "field 'mIvPlus6mCheckMark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_plus_6m, "field 'mLayoutPlus6m' and method 'onClick'");
        target.mLayoutPlus6m = Utils.castView(view, R.id.layout_plus_6m, "field 'mLayoutPlus6m'", RelativeLayout.class);
        this.plus6mView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvPlus1m = Utils.findRequiredViewAsType(source, R.id.tv_plus_1m, "field 'mTvPlus1m'", FontRegularTextView2.class);
        target.mTvPlus3m = Utils.findRequiredViewAsType(source, R.id.tv_plus_3m, "field 'mTvPlus3m'", FontRegularTextView2.class);
        target.mTvPlus6m = Utils.findRequiredViewAsType(source, R.id.tv_plus_6m, "field 'mTvPlus6m'", FontRegularTextView2.class);
        // The continue container is wired like the three plan options and reaches the same
        // onClick, so the passed view is the only thing that separates a continue tap from a plan
        // tap.
        view = Utils.findRequiredView(source, R.id.layout_continue, "field 'mLayoutContinue' and method 'onClick'");
        target.mLayoutContinue = Utils.castView(view, R.id.layout_continue, "field 'mLayoutContinue'", FrameLayout.class);
        this.continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvPlus1mMonth = Utils.findRequiredViewAsType(source, R.id.tv_plus_1m_month, "field 'mTvPlus1mMonth'", FontSemiBoldTextView.class);
        target.mTvPlus3mMonth = Utils.findRequiredViewAsType(source, R.id.tv_plus_3m_month, "field 'mTvPlus3mMonth'", FontSemiBoldTextView.class);
        target.mTvPlus6mMonth = Utils.findRequiredViewAsType(source, R.id.tv_plus_6m_month, "field 'mTvPlus6mMonth'", FontSemiBoldTextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", FontBoldTextView2.class);
        target.mTvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'mTvContinue'", FontSemiBoldTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws, so the listener fields below are
        // never dereferenced after they have been cleared.
        PayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields stops it from holding views after unbinding; any code that
        // reads them afterwards sees null.
        target.mLayoutRoot = null;
        target.mViewBg = null;
        target.mViewTopTouch = null;
        target.mXBanner = null;
        target.mIndicator = null;
        target.mTvStatement = null;
        target.mTvPlus1mPrice = null;
        target.mIvPlus1mCheckMark = null;
        target.mLayoutPlus1m = null;
        target.mTvPlus3mPrice = null;
        target.mIvPlus3mCheckMark = null;
        target.mLayoutPlus3m = null;
        target.mTvPlus6mPrice = null;
        target.mIvPlus6mCheckMark = null;
        target.mLayoutPlus6m = null;
        target.mTvPlus1m = null;
        target.mTvPlus3m = null;
        target.mTvPlus6m = null;
        target.mLayoutContinue = null;
        target.mTvPlus1mMonth = null;
        target.mTvPlus3mMonth = null;
        target.mTvPlus6mMonth = null;
        target.mTvTip = null;
        target.mTvContinue = null;

        // The anonymous listeners capture the constructor's target parameter, not this.target, so
        // removing them is what breaks the link from these views back to the activity.
        plus1mView.setOnClickListener(null);
        plus1mView = null;
        plus3mView.setOnClickListener(null);
        plus3mView = null;
        plus6mView.setOnClickListener(null);
        plus6mView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
