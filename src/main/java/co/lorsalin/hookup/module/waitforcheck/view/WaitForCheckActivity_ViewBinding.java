/*
 * Connects WaitForCheckActivity to the views of its layout. The constructor stores each looked-up
 * view in the activity's fields and sends taps on the edit-profile text to the activity's
 * onClick(). unbind clears those fields and the one listener, and may run only once.
 */
package co.lorsalin.hookup.module.waitforcheck.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

public class WaitForCheckActivity_ViewBinding implements Unbinder {
  private WaitForCheckActivity target;

  private View viewTvEditProfile;

  @UiThread
  public WaitForCheckActivity_ViewBinding(final WaitForCheckActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", AvatarView.class);
    // The ban overlay is stored as a plain View, so unlike the other fields its lookup has no type
    // cast.
    target.mViewBanOverlay = Utils.findRequiredView(source, R.id.view_ban_overlay, "field 'mViewBanOverlay'");
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", FontMuse700TextView.class);
    // The edit-profile view is both a field and a click target, so it is looked up once, cast, and
    // kept in viewTvEditProfile so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_edit_profile, "field 'mTvEditProfile' and method 'onClick'");
    target.mTvEditProfile = Utils.castView(view, R.id.tv_edit_profile, "field 'mTvEditProfile'", FontMuse500TextView.class);
    viewTvEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's onClick takes no arguments, because this is the only view routed to it.
        target.onClick();
      }
    });
    // The push switch is bound only as a field. The activity attaches its own click listener in
    // setupViews.
    target.mSwitchEnablePushNotifications = Utils.findRequiredViewAsType(source, R.id.switch_enable_push_notifications, "field 'mSwitchEnablePushNotifications'", ImageView.class);
    target.mLayoutNotify = Utils.findRequiredViewAsType(source, R.id.layout_notify, "field 'mLayoutNotify'", RelativeLayout.class);
    target.mTvNotifyTip = Utils.findRequiredViewAsType(source, R.id.tv_notify_tip, "field 'mTvNotifyTip'", FontMuse500TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitForCheckActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mIvAvatar = null;
    target.mViewBanOverlay = null;
    target.mTvTime = null;
    target.mTvEditProfile = null;
    target.mSwitchEnablePushNotifications = null;
    target.mLayoutNotify = null;
    target.mTvNotifyTip = null;

    viewTvEditProfile.setOnClickListener(null);
    viewTvEditProfile = null;
  }
}
