/*
 * Binds the photo activity's root LinearLayout into mLayoutRoot and clears it again on unbind.
 */
package co.lorsalin.hookup.module.verification.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class VerificationPhotoActivity_ViewBinding implements Unbinder {
  private VerificationPhotoActivity target;

  @UiThread
  public VerificationPhotoActivity_ViewBinding(VerificationPhotoActivity target, View source) {
    this.target = target;

    // Throws if layout_root is missing under source or is not a LinearLayout.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationPhotoActivity target = this.target;
    // A second unbind call fails because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
  }
}
