/*
 * Binds the views of the privacy and security settings screen into fields of
 * SettingPrivacyAndSecurityActivity using ButterKnife. The constructor looks up each view by id in
 * the given source view and writes it straight into the activity's package-visible fields, so
 * those fields are usable only after construction. unbind clears the same fields and the stored
 * target, and can run only once per binding.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class SettingPrivacyAndSecurityActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SettingPrivacyAndSecurityActivity target;

  /**
   * Must run on the UI thread once source holds a layout with every listed id. A view that is
   * missing, or of another class than requested, makes the lookup throw, and the quoted field name
   * appears in that exception's message.
   */
  @UiThread
  public SettingPrivacyAndSecurityActivity_ViewBinding(SettingPrivacyAndSecurityActivity target,
      View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mCilBlockUser = Utils.findRequiredViewAsType(source, R.id.cil_block_user, "field 'mCilBlockUser'", CommonItemLayout.class);
    target.mCilPasscode = Utils.findRequiredViewAsType(source, R.id.cil_passcode, "field 'mCilPasscode'", CommonItemLayout.class);
    target.mCilOnlineStatus = Utils.findRequiredViewAsType(source, R.id.cil_online_status, "field 'mCilOnlineStatus'", CommonItemLayout.class);
    target.mLayoutSensitive = Utils.findRequiredViewAsType(source, R.id.layout_sensitive, "field 'mLayoutSensitive'", LinearLayout.class);
    target.mSwitchSensitive = Utils.findRequiredViewAsType(source, R.id.switch_sensitive, "field 'mSwitchSensitive'", Switch.class);
    target.mCilSensitive = Utils.findRequiredViewAsType(source, R.id.cil_sensitive, "field 'mCilSensitive'", CommonItemLayout.class);
    target.mTvSensitiveTip = Utils.findRequiredViewAsType(source, R.id.tv_sensitive_tip, "field 'mTvSensitiveTip'", FontSemiBoldTextView.class);
    target.mCilAge = Utils.findRequiredViewAsType(source, R.id.cil_age, "field 'mCilAge'", CommonItemLayout.class);
    target.mCilProfile = Utils.findRequiredViewAsType(source, R.id.cil_profile, "field 'mCilProfile'", CommonItemLayout.class);
    // The id here is cil_distances, plural, while the field is mCilDistance, so the two names do
    // not line up as they do for the other items.
    target.mCilDistance = Utils.findRequiredViewAsType(source, R.id.cil_distances, "field 'mCilDistance'", CommonItemLayout.class);
    target.mCilHideMyProfile = Utils.findRequiredViewAsType(source, R.id.cil_hide_my_profile, "field 'mCilHideMyProfile'", CommonItemLayout.class);
    target.mCilSignOut = Utils.findRequiredViewAsType(source, R.id.cil_sign_out, "field 'mCilSignOut'", CommonItemLayout.class);
    target.mCilMoreOptions = Utils.findRequiredViewAsType(source, R.id.cil_more_options, "field 'mCilMoreOptions'", CommonItemLayout.class);
    target.mSwitchSettingHideMyProfile = Utils.findRequiredViewAsType(source, R.id.switch_setting_hide_my_profile, "field 'mSwitchSettingHideMyProfile'", Switch.class);
    // Divider views are fetched as plain View with no type check, so any widget with this id is
    // accepted.
    target.mViewPassCodeDivider = Utils.findRequiredView(source, R.id.view_passcode_divider, "field 'mViewPassCodeDivider'");
    target.mTvLabelPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_label_privacy, "field 'mTvLabelPrivacy'", FontSemiBoldTextView.class);
    target.mViewDividerLine0 = Utils.findRequiredView(source, R.id.view_divider_line_0, "field 'mViewDividerLine0'");
    target.mViewDividerLine01 = Utils.findRequiredView(source, R.id.view_divider_line_01, "field 'mViewDividerLine01'");
    target.mViewDividerLine2 = Utils.findRequiredView(source, R.id.view_divider_line_2, "field 'mViewDividerLine2'");
    target.mViewDividerLine3 = Utils.findRequiredView(source, R.id.view_divider_line_3, "field 'mViewDividerLine3'");
    target.mTvLabelAccount = Utils.findRequiredViewAsType(source, R.id.tv_label_account, "field 'mTvLabelAccount'", FontSemiBoldTextView.class);
    target.mViewDividerLine4 = Utils.findRequiredView(source, R.id.view_divider_line_4, "field 'mViewDividerLine4'");
    target.mViewDividerLine5 = Utils.findRequiredView(source, R.id.view_divider_line_5, "field 'mViewDividerLine5'");
    // The root layout is bound last; the order of lookups has no effect, since each one reads the
    // same source tree and none depends on another.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
  }

  /**
   * Copies the target to a local, then clears the field, so the binding is marked spent before the
   * activity's fields are nulled; a second call finds null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingPrivacyAndSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they can be garbage
    // collected even if the activity object lives on; this list must name the same fields the
    // constructor fills.
    target.mTopBar = null;
    target.mCilBlockUser = null;
    target.mCilPasscode = null;
    target.mCilOnlineStatus = null;
    target.mLayoutSensitive = null;
    target.mSwitchSensitive = null;
    target.mCilSensitive = null;
    target.mTvSensitiveTip = null;
    target.mCilAge = null;
    target.mCilProfile = null;
    target.mCilDistance = null;
    target.mCilHideMyProfile = null;
    target.mCilSignOut = null;
    target.mCilMoreOptions = null;
    target.mSwitchSettingHideMyProfile = null;
    target.mViewPassCodeDivider = null;
    target.mTvLabelPrivacy = null;
    target.mViewDividerLine0 = null;
    target.mViewDividerLine01 = null;
    target.mViewDividerLine2 = null;
    target.mViewDividerLine3 = null;
    target.mTvLabelAccount = null;
    target.mViewDividerLine4 = null;
    target.mViewDividerLine5 = null;
    target.mLayoutRoot = null;
  }
}
