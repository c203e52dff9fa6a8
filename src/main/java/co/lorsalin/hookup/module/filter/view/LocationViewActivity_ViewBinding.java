/*
 * Binds the eight annotated views of LocationViewActivity. The constructor looks up each id in the
 * source view, checks its type, and assigns it to the matching field. unbind later nulls all eight
 * fields and releases the activity.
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
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class LocationViewActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses the null to detect a repeated call.
   */
  private LocationViewActivity target;

  @UiThread
  public LocationViewActivity_ViewBinding(LocationViewActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or has another
    // type.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", FontSemiBoldTextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", FontSemiBoldTextView.class);
    target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", FontSemiBoldTextView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mIvLocationIc = Utils.findRequiredViewAsType(source, R.id.iv_location_ic, "field 'mIvLocationIc'", ImageView.class);
    target.mLayoutLocationInfo = Utils.findRequiredViewAsType(source, R.id.layout_location_info, "field 'mLayoutLocationInfo'", LinearLayout.class);
    target.mLayoutSet = Utils.findRequiredViewAsType(source, R.id.layout_set, "field 'mLayoutSet'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationViewActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected; code that touches them afterwards must check
    // for null.
    target.mLayoutRoot = null;
    target.mTvCity = null;
    target.mTvAddress = null;
    target.mTvSet = null;
    target.mTopBar = null;
    target.mIvLocationIc = null;
    target.mLayoutLocationInfo = null;
    target.mLayoutSet = null;
  }
}
