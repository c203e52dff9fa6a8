/*
 * Connects FilterLookingForActivity's annotated fields to the views in its layout and releases
 * them again. The constructor looks up each view by id, checks its type and stores it on the
 * target; unbind clears those fields and may be called only once.
 */
package co.lorsalin.hookup.module.filter.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class FilterLookingForActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FilterLookingForActivity target;

  /**
   * A missing or wrongly typed view throws IllegalStateException with the quoted field description
   * in the message, so a layout that drops one of these ids fails here rather than later on a null
   * field.
   */
  @UiThread
  public FilterLookingForActivity_ViewBinding(FilterLookingForActivity target, View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mCilWoman = Utils.findRequiredViewAsType(source, R.id.cil_woman, "field 'mCilWoman'", CommonItemLayout.class);
    target.mCilMan = Utils.findRequiredViewAsType(source, R.id.cil_man, "field 'mCilMan'", CommonItemLayout.class);
    target.mCilCoupleWm = Utils.findRequiredViewAsType(source, R.id.cil_couple_wm, "field 'mCilCoupleWm'", CommonItemLayout.class);
    target.mCilCoupleWw = Utils.findRequiredViewAsType(source, R.id.cil_couple_ww, "field 'mCilCoupleWw'", CommonItemLayout.class);
    target.mCilCoupleMm = Utils.findRequiredViewAsType(source, R.id.cil_couple_mm, "field 'mCilCoupleMm'", CommonItemLayout.class);
    target.mCilT = Utils.findRequiredViewAsType(source, R.id.cil_t, "field 'mCilT'", CommonItemLayout.class);
    target.mTvTitleLookingFor = Utils.findRequiredViewAsType(source, R.id.tv_title_looking_for, "field 'mTvTitleLookingFor'", FontSemiBoldTextView.class);
    target.mLayoutGenderList = Utils.findRequiredViewAsType(source, R.id.layout_gender_list, "field 'mLayoutGenderList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterLookingForActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mCilWoman = null;
    target.mCilMan = null;
    target.mCilCoupleWm = null;
    target.mCilCoupleWw = null;
    target.mCilCoupleMm = null;
    target.mCilT = null;
    target.mTvTitleLookingFor = null;
    target.mLayoutGenderList = null;
  }
}
