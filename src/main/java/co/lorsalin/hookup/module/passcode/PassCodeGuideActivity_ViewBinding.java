/*
 * Connects PassCodeGuideActivity's six annotated view fields to the guide layout and routes taps
 * on the set-passcode button to onViewClicked. The constructor assigns each view with a required
 * lookup that fails with an error naming the field when the id is missing or has another type.
 * unbind reverses this by clearing the fields and detaching the button listener, and it may run
 * only once.
 */
package co.lorsalin.hookup.module.passcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class PassCodeGuideActivity_ViewBinding implements Unbinder {
  private PassCodeGuideActivity target;

  private View viewTvSetAPasscode;

  @UiThread
  public PassCodeGuideActivity_ViewBinding(final PassCodeGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mIvIll = Utils.findRequiredViewAsType(source, R.id.iv_ill, "field 'mIvIll'", ImageView.class);
    target.mTvPasscodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_passcode_title, "field 'mTvPasscodeTitle'", FontBoldTextView2.class);
    target.mTvPasscodeInfo = Utils.findRequiredViewAsType(source, R.id.tv_passcode_info, "field 'mTvPasscodeInfo'", FontSemiBoldTextView.class);
    // One lookup serves both the field and the click handler. The view is kept in
    // viewTvSetAPasscode so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_set_a_passcode, "field 'mTvSetAPasscode' and method 'onViewClicked'");
    target.mTvSetAPasscode = Utils.castView(view, R.id.tv_set_a_passcode, "field 'mTvSetAPasscode'", FontSemiBoldTextView.class);
    viewTvSetAPasscode = view;
    // Debouncing ignores rapid repeat taps, so a quick double tap does not open
    // PassCodeSetActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PassCodeGuideActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mIvIll = null;
    target.mTvPasscodeTitle = null;
    target.mTvPasscodeInfo = null;
    target.mTvSetAPasscode = null;

    // Removing the listener releases the anonymous class that captures the activity.
    viewTvSetAPasscode.setOnClickListener(null);
    viewTvSetAPasscode = null;
  }
}
