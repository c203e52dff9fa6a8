/*
 * Looks up the payment plan screen's views by id inside a root view, stores each one in the
 * matching field of the activity, and routes clicks on six of them to the activity's single
 * onClick method. The constructor must run on the UI thread and does all lookups and listener
 * setup in one pass. The views that got listeners are also kept in this object. unbind later uses
 * them to detach the listeners after the activity's fields have been cleared. Each binding is
 * meant to be unbound exactly once, because a second unbind throws.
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
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator2;

import com.stx.xhb.androidx.XBanner;

public class PayPlanBActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, which uses the null value to detect a
   * repeated unbind.
   */
  private PayPlanBActivity target;

  /**
   * The six viewN fields hold the clickable views independently of the activity's fields, so
   * unbind can still reach them after those fields are nulled.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  /**
   * Every lookup is required: if a layout lacks one of these ids, or the view has another type,
   * binding throws at once and names the field in its message, rather than failing later on a null
   * field.
   */
  @UiThread
  public PayPlanBActivity_ViewBinding(PayPlanBActivity target, View source) {
    this.target = target;

    // Reusable slot for each clickable view: it is copied into a viewN field before the next
    // lookup overwrites it.
    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", FrameLayout.class);
    target.mTvStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'mTvStatement'", FontMediueTextView2.class);
    target.mTvPlus1mPrice = Utils.findRequiredViewAsType(source, R.id.tv_plus_1m_price, "field 'mTvPlus1mPrice'", FontSemiBoldTextView.class);
    target.mIvPlus1mCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_plus_1m_check_mark, "field 'mIvPlus1mCheckMark'", ImageView.class);
    // Found untyped first and cast afterwards, because the plain View is also needed for the
    // listener and the viewN slot.
    view = Utils.findRequiredView(source, R.id.layout_plus_1m, "field 'mLayoutPlus1m' and method 'onClick'");
    target.mLayoutPlus1m = Utils.castView(view, R.id.layout_plus_1m, "field 'mLayoutPlus1m'", RelativeLayout.class);
    view1 = view;
    // All six listeners call the same target.onClick, so that method must tell the views apart by
    // id. The debouncing listener drops rapid repeat taps so they do not trigger the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the constructor parameter captured by the anonymous class, not the target field
        // that unbind clears.
        target.onClick(p0);
      }
    });
    target.mTvPlus3mPrice = Utils.findRequiredViewAsType(source, R.id.tv_plus_3m_price, "field 'mTvPlus3mPrice'", FontSemiBoldTextView.class);
    target.mIvPlus3mCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_plus_3m_check_mark, "field 'mIvPlus3mCheckMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_plus_3m, "field 'mLayoutPlus3m' and method 'onClick'");
    target.mLayoutPlus3m = Utils.castView(view, R.id.layout_plus_3m, "field 'mLayoutPlus3m'", RelativeLayout.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPlus6mPrice = Utils.findRequiredViewAsType(source, R.id.tv_plus_6m_price, "field 'mTvPlus6mPrice'", FontSemiBoldTextView.class);
    target.mIvPlus6mCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_plus_6m_check_mark, "field 'mIvPlus6mCheckMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_plus_6m, "field 'mLayoutPlus6m' and method 'onClick'");
    target.mLayoutPlus6m = Utils.castView(view, R.id.layout_plus_6m, "field 'mLayoutPlus6m'", RelativeLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPlus1m = Utils.findRequiredViewAsType(source, R.id.tv_plus_1m, "field 'mTvPlus1m'", FontRegularTextView2.class);
    target.mTvPlus3m = Utils.findRequiredViewAsType(source, R.id.tv_plus_3m, "field 'mTvPlus3m'", FontRegularTextView2.class);
    target.mTvPlus6m = Utils.findRequiredViewAsType(source, R.id.tv_plus_6m, "field 'mTvPlus6m'", FontRegularTextView2.class);
    target.mTvPlus1mMonth = Utils.findRequiredViewAsType(source, R.id.tv_plus_1m_month, "field 'mTvPlus1mMonth'", FontSemiBoldTextView.class);
    target.mTvPlus3mMonth = Utils.findRequiredViewAsType(source, R.id.tv_plus_3m_month, "field 'mTvPlus3mMonth'", FontSemiBoldTextView.class);
    target.mTvPlus6mMonth = Utils.findRequiredViewAsType(source, R.id.tv_plus_6m_month, "field 'mTvPlus6mMonth'", FontSemiBoldTextView.class);
    target.mTvPlus1mPriceOrg = Utils.findRequiredViewAsType(source, R.id.tv_plus_1m_price_org, "field 'mTvPlus1mPriceOrg'", FontMediueTextView.class);
    target.mTvPlus3mPriceOrg = Utils.findRequiredViewAsType(source, R.id.tv_plus_3m_price_org, "field 'mTvPlus3mPriceOrg'", FontMediueTextView.class);
    target.mTvPlus6mPriceOrg = Utils.findRequiredViewAsType(source, R.id.tv_plus_6m_price_org, "field 'mTvPlus6mPriceOrg'", FontMediueTextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_plan_b_top_tip, "field 'mTvTip'", FontSemiBoldTextView.class);
    target.mLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.layout_top_bar, "field 'mLayoutTopBar'", RelativeLayout.class);
    // The see-all-plans text is clickable as well, so it follows the same find, cast, keep and
    // listen steps as the plan rows.
    view = Utils.findRequiredView(source, R.id.tv_see_all_plans, "field 'mTvSeeAllPlans' and method 'onClick'");
    target.mTvSeeAllPlans = Utils.castView(view, R.id.tv_see_all_plans, "field 'mTvSeeAllPlans'", FontSemiBoldTextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Subscribe button, also routed to onClick.
    view = Utils.findRequiredView(source, R.id.tv_subscribe, "field 'mTvSubscribe' and method 'onClick'");
    target.mTvSubscribe = Utils.castView(view, R.id.tv_subscribe, "field 'mTvSubscribe'", FontSemiBoldTextView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPlanBTopOff = Utils.findRequiredViewAsType(source, R.id.tv_plan_b_top_off, "field 'mTvPlanBTopOff'", FontBoldTextView.class);
    target.mTvPlanBTopStopwatch = Utils.findRequiredViewAsType(source, R.id.tv_plan_b_top_stopwatch, "field 'mTvPlanBTopStopwatch'", FontSemiBoldTextView.class);
    // The two cover views are bound as plain View without a cast, so any view type with these ids
    // is accepted.
    target.mViewCover1 = Utils.findRequiredView(source, R.id.view_cover_1, "field 'mViewCover1'");
    target.mViewCover = Utils.findRequiredView(source, R.id.view_cover, "field 'mViewCover'");
    // Close icon, the sixth and last clickable view.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The banner and its indicator are only bound here; any pairing of the two is set up by the
    // activity, not by this binding.
    target.mLayoutPrivilegeInfo = Utils.findRequiredViewAsType(source, R.id.layout_privilege_info, "field 'mLayoutPrivilegeInfo'", FrameLayout.class);
    target.mXBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mXBanner'", XBanner.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", BannerIndicator2.class);
  }

  /**
   * Clears this.target before anything else, so a second call fails the null check instead of
   * running the cleanup again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayPlanBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field on the activity so it does not keep the view hierarchy reachable
    // after unbinding.
    target.mLayoutRoot = null;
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
    target.mTvPlus1mMonth = null;
    target.mTvPlus3mMonth = null;
    target.mTvPlus6mMonth = null;
    target.mTvPlus1mPriceOrg = null;
    target.mTvPlus3mPriceOrg = null;
    target.mTvPlus6mPriceOrg = null;
    target.mTvTip = null;
    target.mLayoutTopBar = null;
    target.mTvSeeAllPlans = null;
    target.mTvSubscribe = null;
    target.mTvPlanBTopOff = null;
    target.mTvPlanBTopStopwatch = null;
    target.mViewCover1 = null;
    target.mViewCover = null;
    target.mIvClose = null;
    target.mLayoutPrivilegeInfo = null;
    target.mXBanner = null;
    target.mIndicator = null;

    // Listeners are removed through the saved viewN references because the matching activity
    // fields were already set to null above.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
  }
}
