/*
 * Binds LocationActivity's fields to its layout and routes clicks on four views to the target's
 * single onViewClicked(View). The constructor finds every view by id, checks its type and stores
 * it on the target, keeping each clickable view here as well. unbind clears the target's fields,
 * then detaches the four listeners. A missing or wrongly typed view throws IllegalStateException
 * while binding, and a second unbind throws too.
 */
package co.lorsalin.hookup.module.filter.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LocationActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings are gone.
   */
  private LocationActivity target;

  /**
   * This and the next three views are kept only so unbind can remove their click listeners.
   */
  private View viewAddANewLocation;

  private View viewLocationIc;

  private View viewCurrentLocation;

  private View viewCurrentLocationSelect;

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view through lookup, cast and listener setup.
    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mTvCurrentLocationCity = Utils.findRequiredViewAsType(source, R.id.tv_current_location_city, "field 'mTvCurrentLocationCity'", FontSemiBoldTextView.class);
    target.mTvCurrentLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_current_location_address, "field 'mTvCurrentLocationAddress'", FontSemiBoldTextView.class);
    target.mIvCurrentCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_current_check_mark, "field 'mIvCurrentCheckMark'", ImageView.class);
    target.mRecyclerViewRecentLocation = Utils.findRequiredViewAsType(source, R.id.recycler_view_recent_location, "field 'mRecyclerViewRecentLocation'", RecyclerView.class);
    target.mLayoutRecent = Utils.findRequiredViewAsType(source, R.id.layout_recent, "field 'mLayoutRecent'", LinearLayout.class);
    // Fetched as an untyped View first so the listener goes on the same object that is then cast
    // to FrameLayout for the field.
    view = Utils.findRequiredView(source, R.id.layout_add_a_new_location, "field 'mLayoutAddANewLocation' and method 'onViewClicked'");
    target.mLayoutAddANewLocation = Utils.castView(view, R.id.layout_add_a_new_location, "field 'mLayoutAddANewLocation'", FrameLayout.class);
    viewAddANewLocation = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
    // which receives the clicked view and must branch on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCurLocationLabel = Utils.findRequiredViewAsType(source, R.id.tv_cur_location_label, "field 'mTvCurLocationLabel'", FontSemiBoldTextView.class);
    // The icon is both a field and a click target here, while LocationActivityOrg's binding only
    // stores it as a field.
    view = Utils.findRequiredView(source, R.id.iv_location_ic, "field 'mIvLocationIc' and method 'onViewClicked'");
    target.mIvLocationIc = Utils.castView(view, R.id.iv_location_ic, "field 'mIvLocationIc'", ImageView.class);
    viewLocationIc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_current_location, "field 'mLayoutCurrentLocation' and method 'onViewClicked'");
    target.mLayoutCurrentLocation = Utils.castView(view, R.id.layout_current_location, "field 'mLayoutCurrentLocation'", RelativeLayout.class);
    viewCurrentLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvRecentLabel = Utils.findRequiredViewAsType(source, R.id.tv_recent_label, "field 'mTvRecentLabel'", FontSemiBoldTextView.class);
    // A plain View field, so the lookup needs no type check.
    target.mViewDividerLine = Utils.findRequiredView(source, R.id.view_divider_line, "field 'mViewDividerLine'");
    target.mTvAutoUpdate = Utils.findRequiredViewAsType(source, R.id.tv_auto_update, "field 'mTvAutoUpdate'", FontSemiBoldTextView.class);
    target.mTvAutoUpdateTip = Utils.findRequiredViewAsType(source, R.id.tv_auto_update_tip, "field 'mTvAutoUpdateTip'", FontMediueTextView.class);
    target.mSwitchAutoUpdate = Utils.findRequiredViewAsType(source, R.id.switch_auto_update, "field 'mSwitchAutoUpdate'", Switch.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // This view has no field on the target; it is bound only to receive clicks, so
    // viewCurrentLocationSelect is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.view_current_location_select, "method 'onViewClicked'");
    viewCurrentLocationSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // Throws on a second call because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mTvCurrentLocationCity = null;
    target.mTvCurrentLocationAddress = null;
    target.mIvCurrentCheckMark = null;
    target.mRecyclerViewRecentLocation = null;
    target.mLayoutRecent = null;
    target.mLayoutAddANewLocation = null;
    target.mTvCurLocationLabel = null;
    target.mIvLocationIc = null;
    target.mLayoutCurrentLocation = null;
    target.mTvRecentLabel = null;
    target.mViewDividerLine = null;
    target.mTvAutoUpdate = null;
    target.mTvAutoUpdateTip = null;
    target.mSwitchAutoUpdate = null;
    target.mRefreshLayout = null;

    // Listeners are removed after the fields are cleared; each anonymous listener holds the
    // target, so detaching them releases the activity from these views.
    viewAddANewLocation.setOnClickListener(null);
    viewAddANewLocation = null;
    viewLocationIc.setOnClickListener(null);
    viewLocationIc = null;
    viewCurrentLocation.setOnClickListener(null);
    viewCurrentLocation = null;
    viewCurrentLocationSelect.setOnClickListener(null);
    viewCurrentLocationSelect = null;
  }
}
