/*
 * Binds PayDetailActivity's annotated fields to views in the inflated layout and clears them
 * again. The constructor looks up each field's view under source by id and assigns it on the
 * activity. The lookup fails with IllegalStateException, naming the field, when an id is missing
 * or the view has the wrong class. No click listeners are attached, unlike
 * PayActivity_ViewBinding. unbind nulls the same fields and throws if it is called a second time.
 */
package co.lorsalin.hookup.module.pay.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.PlusItemView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class PayDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is how unbind detects a repeated
     * call.
     */
    private PayDetailActivity target;

    @UiThread
    public PayDetailActivity_ViewBinding(PayDetailActivity target, View source) {
        this.target = target;
        // Typed lookups cast to the field's declared class, so changing a widget type in the
        // layout without changing the field fails here at bind time.
        target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", LinearLayout.class);
        target.mLayoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'mLayoutDetail'", RelativeLayout.class);
        // view_top_touch is bound as a plain View; PayDetailActivity casts the view's layout
        // params to LinearLayout.LayoutParams, not the view itself.
        target.mViewTopTouch = Utils.findRequiredView(source, R.id.view_top_touch, "field 'mViewTopTouch'");
        target.mTvPlusMonth = Utils.findRequiredViewAsType(source, R.id.tv_plus_month, "field 'mTvPlusMonth'", FontRegularTextView2.class);
        target.mTvMonthUnit = Utils.findRequiredViewAsType(source, R.id.tv_month_unit, "field 'mTvMonthUnit'", FontSemiBoldTextView.class);
        target.mTvExpired = Utils.findRequiredViewAsType(source, R.id.tv_expired, "field 'mTvExpired'", FontSemiBoldTextView.class);
        // layout_root is later passed to BottomSheetBehavior.from, so in the layout it must be the
        // view that carries the sheet behavior.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mTvKasualTitle = Utils.findRequiredViewAsType(source, R.id.tv_kasual_title, "field 'mTvKasualTitle'", FontBoldTextView2.class);
        target.mPivSuperFlips = Utils.findRequiredViewAsType(source, R.id.piv_super_flips, "field 'mPivSuperFlips'", PlusItemView.class);
        target.mPivBoost = Utils.findRequiredViewAsType(source, R.id.piv_boost, "field 'mPivBoost'", PlusItemView.class);
        target.mPivAdvFilter = Utils.findRequiredViewAsType(source, R.id.piv_adv_filter, "field 'mPivAdvFilter'", PlusItemView.class);
        target.mPivViewMoreMatches = Utils.findRequiredViewAsType(source, R.id.piv_view_more_matches, "field 'mPivViewMoreMatches'", PlusItemView.class);
        target.mPivWhoLikesYou = Utils.findRequiredViewAsType(source, R.id.piv_who_likes_you, "field 'mPivWhoLikesYou'", PlusItemView.class);
        target.mPivChangeLocation = Utils.findRequiredViewAsType(source, R.id.piv_change_location, "field 'mPivChangeLocation'", PlusItemView.class);
        target.mPivReadReceipts = Utils.findRequiredViewAsType(source, R.id.piv_read_receipts, "field 'mPivReadReceipts'", PlusItemView.class);
        target.mPivChat = Utils.findRequiredViewAsType(source, R.id.piv_chat, "field 'mPivChat'", PlusItemView.class);
        target.mPivViewActiveStatus = Utils.findRequiredViewAsType(source, R.id.piv_view_active_status, "field 'mPivViewActiveStatus'", PlusItemView.class);
        target.mPivPrivacy = Utils.findRequiredViewAsType(source, R.id.piv_privacy, "field 'mPivPrivacy'", PlusItemView.class);
        target.mPivStandOut = Utils.findRequiredViewAsType(source, R.id.piv_stand_out, "field 'mPivStandOut'", PlusItemView.class);
        target.mPivRewind = Utils.findRequiredViewAsType(source, R.id.piv_rewind, "field 'mPivRewind'", PlusItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayDetailActivity target = this.target;
        // Clearing this.target before the fields are nulled means a second call throws at once
        // instead of running the clears again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null; for example, the layout listener's
        // mLayoutRoot check then skips sheet setup.
        target.mLayoutBg = null;
        target.mLayoutDetail = null;
        target.mViewTopTouch = null;
        target.mTvPlusMonth = null;
        target.mTvMonthUnit = null;
        target.mTvExpired = null;
        target.mLayoutRoot = null;
        target.mTvKasualTitle = null;
        target.mPivSuperFlips = null;
        target.mPivBoost = null;
        target.mPivAdvFilter = null;
        target.mPivViewMoreMatches = null;
        target.mPivWhoLikesYou = null;
        target.mPivChangeLocation = null;
        target.mPivReadReceipts = null;
        target.mPivChat = null;
        target.mPivViewActiveStatus = null;
        target.mPivPrivacy = null;
        target.mPivStandOut = null;
        target.mPivRewind = null;
    }
}
