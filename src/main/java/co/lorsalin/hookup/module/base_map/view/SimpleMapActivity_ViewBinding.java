/*
 * Binds SimpleMapActivity's top bar and root layout fields by id from a source view with
 * ButterKnife's Utils, and sets them to null on unbind. The target reference lives only until the
 * first unbind.
 */
package co.lorsalin.hookup.module.base_map.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;

public class SimpleMapActivity_ViewBinding implements Unbinder {
  private SimpleMapActivity target;

  @UiThread
  public SimpleMapActivity_ViewBinding(SimpleMapActivity target, View source) {
    this.target = target;

    // Throws with the quoted field description if the id is not found in the source view or the
    // view has the wrong type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleMapActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw here rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
  }
}
