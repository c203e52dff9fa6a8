/*
 * Binds LocationActivityOrg's fields to its layout and routes clicks on two of those views to the
 * target's onViewClicked. The constructor looks up every view by id and stores it on the target.
 * The two clickable views are also kept here so unbind can detach their listeners after clearing
 * the target's fields. unbind may run only once.
 */
package co.lorsalin.hookup.module.filter.view;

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
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class LocationActivityOrg_ViewBinding implements Unbinder {
  private LocationActivityOrg target;

  /**
   * Kept only so unbind can remove the click listener after the target's own field for this view
   * is cleared.
   */
  private View viewCurrentLocation;

  private View viewAddANewLocation;

  @UiThread
  public LocationActivityOrg_ViewBinding(final LocationActivityOrg target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mTvCurrentLocationCity = Utils.findRequiredViewAsType(source, R.id.tv_current_location_city, "field 'mTvCurrentLocationCity'", FontSemiBoldTextView.class);
    target.mTvCurrentLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_current_location_address, "field 'mTvCurrentLocationAddress'", FontSemiBoldTextView.class);
    target.mIvCurrentCheckMark = Utils.findRequiredViewAsType(source, R.id.iv_current_check_mark, "field 'mIvCurrentCheckMark'", ImageView.class);
    target.mRecyclerViewRecentLocation = Utils.findRequiredViewAsType(source, R.id.recycler_view_recent_location, "field 'mRecyclerViewRecentLocation'", SwipeRecyclerView.class);
    target.mLayoutRecent = Utils.findRequiredViewAsType(source, R.id.layout_recent, "field 'mLayoutRecent'", LinearLayout.class);
    // Clickable views are fetched untyped first so the same object can get the listener and then
    // be cast for the field; the description names both field and method so a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.layout_add_a_new_location, "field 'mLayoutAddANewLocation' and method 'onViewClicked'");
    target.mLayoutAddANewLocation = Utils.castView(view, R.id.layout_add_a_new_location, "field 'mLayoutAddANewLocation'", FrameLayout.class);
    viewAddANewLocation = view;
    // The debouncing listener filters rapid repeat clicks; both clickable views call the same
    // onViewClicked, so the target must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCurLocationLabel = Utils.findRequiredViewAsType(source, R.id.tv_cur_location_label, "field 'mTvCurLocationLabel'", FontSemiBoldTextView.class);
    target.mIvLocationIc = Utils.findRequiredViewAsType(source, R.id.iv_location_ic, "field 'mIvLocationIc'", ImageView.class);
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
    target.mIvLocationBtn = Utils.findRequiredViewAsType(source, R.id.iv_location_btn, "field 'mIvLocationBtn'", ImageView.class);
    // Stored as a plain View, so no type check is needed.
    target.mViewDividerLine = Utils.findRequiredView(source, R.id.view_divider_line, "field 'mViewDividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivityOrg target = this.target;
    // Throws on a second call, since the first one nulled target.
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
    target.mIvLocationBtn = null;
    target.mViewDividerLine = null;

    // Detaching the listeners drops the anonymous classes, which hold the target, so the activity
    // is no longer reachable through these views.
    viewAddANewLocation.setOnClickListener(null);
    viewAddANewLocation = null;
    viewCurrentLocation.setOnClickListener(null);
    viewCurrentLocation = null;
  }
}
