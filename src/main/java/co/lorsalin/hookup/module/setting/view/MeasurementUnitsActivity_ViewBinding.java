/*
 * Binds the measurement-units screen's seven required views into the activity's fields, finding
 * each by ID in the source view and casting it to the field type; unbind nulls them again. No
 * click listeners are set here, because the activity sets the selector listeners itself.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.MeasurementUnitView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class MeasurementUnitsActivity_ViewBinding implements Unbinder {
  private MeasurementUnitsActivity target;

  @UiThread
  public MeasurementUnitsActivity_ViewBinding(MeasurementUnitsActivity target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field description, if the layout lacks the ID or the view
    // has another type.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mTvUnitDis = Utils.findRequiredViewAsType(source, R.id.tv_dis, "field 'mTvUnitDis'", FontSemiBoldTextView.class);
    target.mTvUnitHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvUnitHeight'", FontSemiBoldTextView.class);
    target.mMeasurementUnitViewDis = Utils.findRequiredViewAsType(source, R.id.measurement_unit_dis, "field 'mMeasurementUnitViewDis'", MeasurementUnitView.class);
    target.mMeasurementUnitViewHeight = Utils.findRequiredViewAsType(source, R.id.measurement_unit_height, "field 'mMeasurementUnitViewHeight'", MeasurementUnitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasurementUnitsActivity target = this.target;
    // unbind may run only once; a repeat call throws because target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.mLayoutRoot = null;
    target.mLayoutItem = null;
    target.mTopBar = null;
    target.mTvUnitDis = null;
    target.mTvUnitHeight = null;
    target.mMeasurementUnitViewDis = null;
    target.mMeasurementUnitViewHeight = null;
  }
}
