/*
 * Assigns PassCodeAutoLockActivity's top bar, root layout and list view from its inflated layout,
 * and sets them back to null on unbind. Each lookup is required: the quoted string names the field
 * in the error raised when the id is missing or has another type. No click handlers are bound, so
 * unbind has only fields to clear.
 */
package co.lorsalin.hookup.module.passcode;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;

public class PassCodeAutoLockActivity_ViewBinding implements Unbinder {
  private PassCodeAutoLockActivity target;

  @UiThread
  public PassCodeAutoLockActivity_ViewBinding(PassCodeAutoLockActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassCodeAutoLockActivity target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mRecyclerView = null;
  }
}
