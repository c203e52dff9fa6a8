/*
 * Fills PassCodeLockedActivity's root layout, passcode view, lock icon and prompt text from its
 * layout, and clears them on unbind. Every lookup is required, so the layout must contain all four
 * ids with matching view types; otherwise an error names the field. No click handlers are bound,
 * so unbind only sets the fields to null.
 */
package co.lorsalin.hookup.module.passcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.passcode.PassCodeView;

public class PassCodeLockedActivity_ViewBinding implements Unbinder {
  private PassCodeLockedActivity target;

  @UiThread
  public PassCodeLockedActivity_ViewBinding(PassCodeLockedActivity target, View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mPassCodeView = Utils.findRequiredViewAsType(source, R.id.passcode_view, "field 'mPassCodeView'", PassCodeView.class);
    target.mIvLocked = Utils.findRequiredViewAsType(source, R.id.iv_locked, "field 'mIvLocked'", ImageView.class);
    target.mTvInputTip = Utils.findRequiredViewAsType(source, R.id.tv_input_tip, "field 'mTvInputTip'", FontSemiBoldTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassCodeLockedActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mPassCodeView = null;
    target.mIvLocked = null;
    target.mTvInputTip = null;
  }
}
