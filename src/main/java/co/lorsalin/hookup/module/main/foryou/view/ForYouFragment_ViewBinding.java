/*
 * Binds ForYouFragment's header controls, tab indicator, view pager and tab touch strip from an
 * inflated layout, and sends clicks on seven views to the fragment's onClick. The constructor runs
 * on the UI thread, filling fields and attaching debounced listeners. A single unbind nulls the
 * fields and detaches every listener. A missing or wrongly typed view aborts the constructor with
 * an exception naming the field.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.NoScrollViewPager;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ForYouFragment_ViewBinding implements Unbinder {
  private ForYouFragment target;

  /**
   * Kept so unbind can detach listeners. Four of these seven (my likes, filter and both tab touch
   * views) have no fragment field, so these are their only references.
   */
  private View superFlipView;

  private View boostView;

  private View boostingView;

  private View myLikesView;

  private View filterView;

  private View tabTouchForYouView;

  private View tabTouchActiveView;

  @UiThread
  public ForYouFragment_ViewBinding(final ForYouFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_for_you_root, "field 'mLayoutRoot'", RelativeLayout.class);
    // Held only as a View, with no type check.
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mTvSuperFlipsNum = Utils.findRequiredViewAsType(source, R.id.tv_super_flips_num, "field 'mTvSuperFlipsNum'", FontSemiBoldTextView.class);
    target.mTvSuperFlipsText = Utils.findRequiredViewAsType(source, R.id.tv_super_flips_text, "field 'mTvSuperFlipsText'", FontMediueTextView2.class);
    // One untyped lookup serves the cast field, the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.layout_super_flip, "field 'mLayoutSuperFlip' and method 'onClick'");
    target.mLayoutSuperFlip = Utils.castView(view, R.id.layout_super_flip, "field 'mLayoutSuperFlip'", RelativeLayout.class);
    superFlipView = view;
    // A debounced listener: a tap that lands before the earlier click is released is ignored, so
    // rapid taps on the super flip layout or the tabs yield one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_boost, "field 'mIvBoost' and method 'onClick'");
    target.mIvBoost = Utils.castView(view, R.id.iv_boost, "field 'mIvBoost'", ImageView.class);
    boostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvBoostActive = Utils.findRequiredViewAsType(source, R.id.iv_boost_active, "field 'mIvBoostActive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_boosting, "field 'mLayoutBoosting' and method 'onClick'");
    target.mLayoutBoosting = Utils.castView(view, R.id.layout_boosting, "field 'mLayoutBoosting'", LinearLayout.class);
    boostingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvBoosting = Utils.findRequiredViewAsType(source, R.id.tv_boosting, "field 'mTvBoosting'", FontSemiBoldTextView.class);
    // Unlike ForYouFragmentOrg's binding, this one binds an indicator and a NoScrollViewPager in
    // place of the list and empty-state views. ForYouListFragment_ViewBinding binds those instead.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mLayoutTabTouch = Utils.findRequiredViewAsType(source, R.id.layout_tab_touch, "field 'mLayoutTabTouch'", LinearLayout.class);
    target.mLayoutTabForYou = Utils.findRequiredViewAsType(source, R.id.layout_tab_for_you, "field 'mLayoutTabForYou'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_my_likes, "method 'onClick'");
    myLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_filter, "method 'onClick'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both tab touch views are bound for clicks only, so the fragment learns which tab was tapped
    // solely from the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.tab_touch_for_you, "method 'onClick'");
    tabTouchForYouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_touch_active, "method 'onClick'");
    tabTouchActiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForYouFragment target = this.target;
    // Throws on a repeated unbind; target is non-null only between construction and the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the fragment's hold on the destroyed view hierarchy.
    target.mLayoutRoot = null;
    target.mViewTop = null;
    target.mTvSuperFlipsNum = null;
    target.mTvSuperFlipsText = null;
    target.mLayoutSuperFlip = null;
    target.mIvBoost = null;
    target.mIvBoostActive = null;
    target.mLayoutBoosting = null;
    target.mTvBoosting = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mLayoutTabTouch = null;
    target.mLayoutTabForYou = null;

    // Detaching each listener releases its captured target. The field is cleared afterwards so
    // that nothing in this binding still points at the view.
    superFlipView.setOnClickListener(null);
    superFlipView = null;
    boostView.setOnClickListener(null);
    boostView = null;
    boostingView.setOnClickListener(null);
    boostingView = null;
    myLikesView.setOnClickListener(null);
    myLikesView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    tabTouchForYouView.setOnClickListener(null);
    tabTouchForYouView = null;
    tabTouchActiveView.setOnClickListener(null);
    tabTouchActiveView = null;
  }
}
