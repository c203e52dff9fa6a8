/*
 * Binds FilterActivity's view fields to views in its layout, in the ButterKnife binder style. The
 * constructor looks up each id under the source view and assigns the view to the matching field,
 * and unbind later clears them all. The layout must already be in source when the constructor
 * runs, and each binding can be unbound only once.
 */
package co.lorsalin.hookup.module.filter.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.jaygoo.widget.RangeSeekBar;

public class FilterActivity_ViewBinding implements Unbinder {

    private FilterActivity target;

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target, View source) {
        this.target = target;

        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
        target.mCilLocation = Utils.findRequiredViewAsType(source, R.id.cil_location, "field 'mCilLocation'", CommonItemLayout.class);
        target.mCilDistances = Utils.findRequiredViewAsType(source, R.id.cil_distances, "field 'mCilDistances'", CommonItemLayout.class);
        target.mCilExpandDistances = Utils.findRequiredViewAsType(source, R.id.cil_expand_distance, "field 'mCilExpandDistances'", CommonItemLayout.class);
        target.mSwitchExpandDistance = Utils.findRequiredViewAsType(source, R.id.switch_expand_distance, "field 'mSwitchExpandDistance'", Switch.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", RangeSeekBar.class);
        target.mCilShowMe = Utils.findRequiredViewAsType(source, R.id.cil_show_me, "field 'mCilShowMe'", CommonItemLayout.class);
        target.mCilAge = Utils.findRequiredViewAsType(source, R.id.cil_age, "field 'mCilAge'", CommonItemLayout.class);
        target.mSeekBarAgeRange = Utils.findRequiredViewAsType(source, R.id.seek_bar_age_range, "field 'mSeekBarAgeRange'", RangeSeekBar.class);
        // These fields and the two dividers are looked up as plain View, so no cast is checked for
        // them.
        target.mSeekBarRangeBg = Utils.findRequiredView(source, R.id.view_range_seek_bar_bg, "field 'mSeekBarRangeBg'");
        target.mSeekBarRightBg = Utils.findRequiredView(source, R.id.view_seek_bar_bg_right, "field 'mSeekBarRightBg'");
        target.mSwitchVerifiedOnly = Utils.findRequiredViewAsType(source, R.id.switch_verified_only, "field 'mSwitchVerifiedOnly'", Switch.class);
        target.mLayoutAdvanced = Utils.findRequiredViewAsType(source, R.id.layout_advanced, "field 'mLayoutAdvanced'", LinearLayout.class);
        target.mTvVerifiedPro = Utils.findRequiredViewAsType(source, R.id.tv_verified_pro, "field 'mTvVerifiedPro'", FontSemiBoldTextView.class);
        target.mViewDivider1 = Utils.findRequiredView(source, R.id.view_divider_line_1, "field 'mViewDivider1'");
        target.mViewDivider2 = Utils.findRequiredView(source, R.id.view_divider_line_2, "field 'mViewDivider2'");
        target.mLayoutUnlockAdvanced = Utils.findRequiredViewAsType(source, R.id.layout_unlock_advance_filters, "field 'mLayoutUnlockAdvanced'", FrameLayout.class);
        target.mLayoutAgeRange = Utils.findRequiredViewAsType(source, R.id.layout_age_rang, "field 'mLayoutAgeRange'", LinearLayout.class);
        target.mLayoutVerifiedPro = Utils.findRequiredViewAsType(source, R.id.layout_verified_pro, "field 'mLayoutVerifiedPro'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, every bound field on the activity is null, so any code still using one
        // of them after unbind will fail.
        target.mLayoutRoot = null;
        target.mTopBar = null;
        target.mCilLocation = null;
        target.mCilDistances = null;
        target.mCilExpandDistances = null;
        target.mSwitchExpandDistance = null;
        target.mSeekBar = null;
        target.mCilShowMe = null;
        target.mCilAge = null;
        target.mSeekBarAgeRange = null;
        target.mSeekBarRangeBg = null;
        target.mSeekBarRightBg = null;
        target.mSwitchVerifiedOnly = null;
        target.mLayoutAdvanced = null;
        target.mTvVerifiedPro = null;
        target.mViewDivider1 = null;
        target.mViewDivider2 = null;
        target.mLayoutUnlockAdvanced = null;
        target.mLayoutAgeRange = null;
        target.mLayoutVerifiedPro = null;
    }
}
