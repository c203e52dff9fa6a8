/*
 * Binds the five views PassCodeSetActivity uses, looking each one up by id under the given root
 * and casting it to the field's type; unbind nulls them and drops the target. Butter Knife's
 * required lookups fail with an exception naming the field if an id is absent or has the wrong
 * type.
 */
package co.lorsalin.hookup.module.passcode;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.passcode.PassCodeView;

public class PassCodeSetActivity_ViewBinding implements Unbinder {
  private PassCodeSetActivity target;

  @UiThread
  public PassCodeSetActivity_ViewBinding(PassCodeSetActivity target, View source) {
    this.target = target;

    // The quoted field names are used only in the failure message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mPassCodeView = Utils.findRequiredViewAsType(source, R.id.passcode_view, "field 'mPassCodeView'", PassCodeView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mTvInputTip = Utils.findRequiredViewAsType(source, R.id.tv_input_tip, "field 'mTvInputTip'", FontSemiBoldTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassCodeSetActivity target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mPassCodeView = null;
    target.mEtCode = null;
    target.mTvInputTip = null;
  }
}
