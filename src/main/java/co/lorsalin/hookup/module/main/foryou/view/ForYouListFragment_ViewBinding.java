/*
 * Binds ForYouListFragment's list, pull-to-refresh container, loading layouts and empty-state text
 * views, and sends clicks on four empty-state text views to the fragment's onClick. The
 * constructor runs on the UI thread against an inflated layout. It throws, naming the field, if an
 * id is missing or has the wrong type. Unbind reverses the binding once and throws if called
 * again.
 */
package co.lorsalin.hookup.module.main.foryou.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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

public class ForYouListFragment_ViewBinding implements Unbinder {
  private ForYouListFragment target;

  /**
   * All four clickable views also have fragment fields, yet the binding keeps its own references
   * so their listeners can still be removed after unbind nulls those fields.
   */
  private View orStartChatView;

  private View noDataTipTitleView;

  private View viewPassedMatchesView;

  private View openSettingView;

  @UiThread
  public ForYouListFragment_ViewBinding(final ForYouListFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text appears only in the exception raised when recycler_view is absent or is not
    // a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mTvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip, "field 'mTvNoDataTip'", FontMediueTextView2.class);
    // Fetched as a plain View and then cast, so one lookup serves the field, the saved reference
    // and the listener.
    view = Utils.findRequiredView(source, R.id.tv_or_start_a_chat, "field 'mTvOrStartAChat' and method 'onClick'");
    target.mTvOrStartAChat = Utils.castView(view, R.id.tv_or_start_a_chat, "field 'mTvOrStartAChat'", FontSemiBoldTextView.class);
    orStartChatView = view;
    // A debounced listener: rapid repeated taps reach onClick once until the pending click is
    // released. It holds target until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each of the four listeners passes the tapped view to the same onClick.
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
    // The three remaining views are bound without listeners, so unbind only nulls them.
    target.mCardLoadingLayout = Utils.findRequiredViewAsType(source, R.id.card_loading, "field 'mCardLoadingLayout'", CardLoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mLayoutInitLoading = Utils.findRequiredViewAsType(source, R.id.layout_init_loading, "field 'mLayoutInitLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForYouListFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled listener fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard holds even if a later step throws.
    this.target = null;

    // Nulling these fields before detaching listeners is fine, because the listeners are reached
    // through this binding's own fields.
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

    // Removing each listener drops its captured reference to the fragment before the saved view
    // reference is cleared.
    orStartChatView.setOnClickListener(null);
    orStartChatView = null;
    noDataTipTitleView.setOnClickListener(null);
    noDataTipTitleView = null;
    viewPassedMatchesView.setOnClickListener(null);
    viewPassedMatchesView = null;
    openSettingView.setOnClickListener(null);
    openSettingView = null;
  }
}
