/*
 * Binds a ForYouFragmentOrg's widgets from an inflated layout into the fragment's fields and sends
 * clicks on nine views to the fragment's single onClick; unbind undoes all of it. The constructor
 * runs on the UI thread against an existing layout. Each lookup throws an exception naming the
 * field if its id is missing or its view has the wrong type. The binding keeps its own references
 * to the clickable views so unbind can detach their listeners. Unbind may run only once per
 * binding.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CardLoadingLayout;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ForYouFragmentOrg_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private ForYouFragmentOrg target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, because unbind nulls those
   * fields before detaching listeners. Two clickable views (layout_my_likes, layout_filter) have
   * no fragment field at all.
   */
  private View orStartChatView;

  private View noDataTipTitleView;

  private View viewPassedMatchesView;

  private View openSettingView;

  private View superFlipView;

  private View boostView;

  private View boostingView;

  private View myLikesView;

  private View filterView;

  @UiThread
  public ForYouFragmentOrg_ViewBinding(final ForYouFragmentOrg target, View source) {
    this.target = target;

    // A reused reference: each clickable view is looked up once through it, cast into the
    // fragment's field, saved in a listener field and given its listener.
    View view;
    // The quoted description only feeds the exception message raised when the id is absent or the
    // view is not a RelativeLayout.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_for_you_root, "field 'mLayoutRoot'", RelativeLayout.class);
    // Stored as a plain View, so no cast check applies.
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mTvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip, "field 'mTvNoDataTip'", FontMediueTextView2.class);
    // Looked up untyped first and cast afterwards, so the same View object can fill the field and
    // also receive a listener.
    view = Utils.findRequiredView(source, R.id.tv_or_start_a_chat, "field 'mTvOrStartAChat' and method 'onClick'");
    target.mTvOrStartAChat = Utils.castView(view, R.id.tv_or_start_a_chat, "field 'mTvOrStartAChat'", FontSemiBoldTextView.class);
    orStartChatView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap reaches onClick once. The listener captures target,
    // which is why unbind must clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same onClick with the clicked view, so the handler can tell
        // the sources apart only through v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_data_tip_title, "field 'mTvNoDataTipTitle' and method 'onClick'");
    target.mTvNoDataTipTitle = Utils.castView(view, R.id.tv_no_data_tip_title, "field 'mTvNoDataTipTitle'", FontBoldTextView2.class);
    noDataTipTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_passed_matches, "field 'mTvViewPassedMatches' and method 'onClick'");
    target.mTvViewPassedMatches = Utils.castView(view, R.id.tv_view_passed_matches, "field 'mTvViewPassedMatches'", FontSemiBoldTextView.class);
    viewPassedMatchesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_setting, "field 'mTvOpenSetting' and method 'onClick'");
    target.mTvOpenSetting = Utils.castView(view, R.id.tv_open_setting, "field 'mTvOpenSetting'", FontSemiBoldTextView.class);
    openSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCardLoadingLayout = Utils.findRequiredViewAsType(source, R.id.card_loading, "field 'mCardLoadingLayout'", CardLoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLayoutInitLoading = Utils.findRequiredViewAsType(source, R.id.layout_init_loading, "field 'mLayoutInitLoading'", FrameLayout.class);
    target.mTvSuperFlipsNum = Utils.findRequiredViewAsType(source, R.id.tv_super_flips_num, "field 'mTvSuperFlipsNum'", FontSemiBoldTextView.class);
    target.mTvSuperFlipsText = Utils.findRequiredViewAsType(source, R.id.tv_super_flips_text, "field 'mTvSuperFlipsText'", FontMediueTextView2.class);
    view = Utils.findRequiredView(source, R.id.layout_super_flip, "field 'mLayoutSuperFlip' and method 'onClick'");
    target.mLayoutSuperFlip = Utils.castView(view, R.id.layout_super_flip, "field 'mLayoutSuperFlip'", RelativeLayout.class);
    superFlipView = view;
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
    // Only a listener is bound here. The fragment has no field for this view, so myLikesView is
    // the only reference unbind can use to detach it.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ForYouFragmentOrg target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the guard above trips on a later call even if a step
    // below throws.
    this.target = null;

    // Releases the fragment's references to its views; any access to these fields after unbind
    // sees null.
    target.mLayoutRoot = null;
    target.mViewTop = null;
    target.mRecyclerView = null;
    target.mLayoutEmpty = null;
    target.mTvNoDataTip = null;
    target.mTvOrStartAChat = null;
    target.mTvNoDataTipTitle = null;
    target.mTvViewPassedMatches = null;
    target.mTvOpenSetting = null;
    target.mCardLoadingLayout = null;
    target.mRefreshLayout = null;
    target.mLayoutInitLoading = null;
    target.mTvSuperFlipsNum = null;
    target.mTvSuperFlipsText = null;
    target.mLayoutSuperFlip = null;
    target.mIvBoost = null;
    target.mIvBoostActive = null;
    target.mLayoutBoosting = null;
    target.mTvBoosting = null;

    // Removing each listener drops the anonymous listener's hold on the fragment. These fields are
    // non-null here because the constructor either sets all nine or throws.
    orStartChatView.setOnClickListener(null);
    orStartChatView = null;
    noDataTipTitleView.setOnClickListener(null);
    noDataTipTitleView = null;
    viewPassedMatchesView.setOnClickListener(null);
    viewPassedMatchesView = null;
    openSettingView.setOnClickListener(null);
    openSettingView = null;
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
  }
}
