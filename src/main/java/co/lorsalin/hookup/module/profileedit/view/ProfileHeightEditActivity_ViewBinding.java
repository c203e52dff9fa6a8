/*
 * Connects the top bar, root layout and single-column height picker of a ProfileHeightEditActivity
 * to its fields and clears them again in unbind. Lookups throw when an id is missing or has the
 * wrong class. There are no click handlers, so unbind only sets fields to null, and a second call
 * throws.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.picker.height.HeightSinglePicker;

public class ProfileHeightEditActivity_ViewBinding implements Unbinder {
  private ProfileHeightEditActivity target;

  /**
   * UI-thread only; fills the three fields the activity's init and applyThemeMode use.
   */
  @UiThread
  public ProfileHeightEditActivity_ViewBinding(ProfileHeightEditActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", FrameLayout.class);
    // Requires a HeightSinglePicker; the same id in the other layout holds a HeightPicker, which
    // would fail this type check.
    target.mPickerHeight = Utils.findRequiredViewAsType(source, R.id.picker_height, "field 'mPickerHeight'", HeightSinglePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy so the activity's fields can still be cleared after this.target is set to null.
    ProfileHeightEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null first, so the check above makes any second call fail.
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mPickerHeight = null;
  }
}
