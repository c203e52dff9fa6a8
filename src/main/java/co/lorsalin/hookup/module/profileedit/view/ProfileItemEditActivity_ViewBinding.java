/*
 * Connects ProfileItemEditActivity's four view fields to the views with matching ids under the
 * given root, failing if any view is missing or of another type, and clears the fields again on
 * unbind.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;

public class ProfileItemEditActivity_ViewBinding implements Unbinder {
  private ProfileItemEditActivity target;

  @UiThread
  public ProfileItemEditActivity_ViewBinding(ProfileItemEditActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", FontEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileItemEditActivity target = this.target;
    // A second unbind throws, since target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, these activity fields are null until a new binding is made.
    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mRecyclerView = null;
    target.mEtContent = null;
  }
}
