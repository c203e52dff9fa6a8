/*
 * Connects RegisterNotificationAccessActivity's six view fields to views found in a source view,
 * and clears them again on unbind. The constructor fills every field at once; unbind may then be
 * called once, after which the activity's view fields are null.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class RegisterNotificationAccessActivity_ViewBinding implements Unbinder {
  private RegisterNotificationAccessActivity target;

  @UiThread
  public RegisterNotificationAccessActivity_ViewBinding(RegisterNotificationAccessActivity target,
      View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is absent or the view is not of
    // the requested class, so the layout and the field types must match.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", FontMediueTextView2.class);
    target.mTvAllow = Utils.findRequiredViewAsType(source, R.id.tv_allow, "field 'mTvAllow'", FontSemiBoldTextView.class);
    target.mIvIllustration = Utils.findRequiredViewAsType(source, R.id.iv_illustration, "field 'mIvIllustration'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterNotificationAccessActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mTvTitle = null;
    target.mTvInfo = null;
    target.mTvAllow = null;
    target.mIvIllustration = null;
  }
}
