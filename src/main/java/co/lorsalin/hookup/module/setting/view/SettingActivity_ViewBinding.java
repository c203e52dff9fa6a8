/*
 * Connects SettingActivity to its layout. The constructor looks up twelve required views by id,
 * casts each to its field's type and assigns it to the activity. unbind may run once: it nulls
 * those same fields, and any later call throws IllegalStateException. No click listeners are
 * attached here; the rows report clicks through the listener that SettingActivity sets on them.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here with the field name in the message, so
    // every one of these ids must exist in the layout passed as source.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", LinearLayout.class);
    target.mTvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'mTvVersionInfo'", FontMediueTextView2.class);
    target.mCilAppearance = Utils.findRequiredViewAsType(source, R.id.cil_appearance, "field 'mCilAppearance'", CommonItemLayout.class);
    target.mCilNotification = Utils.findRequiredViewAsType(source, R.id.cil_notification, "field 'mCilNotification'", CommonItemLayout.class);
    target.mCilMeasurementUnit = Utils.findRequiredViewAsType(source, R.id.cil_measurement_unit, "field 'mCilMeasurementUnit'", CommonItemLayout.class);
    target.mCilLanguage = Utils.findRequiredViewAsType(source, R.id.cil_language, "field 'mCilLanguage'", CommonItemLayout.class);
    target.mCilPrivacyAndSecurity = Utils.findRequiredViewAsType(source, R.id.cil_privacy_and_security, "field 'mCilPrivacyAndSecurity'", CommonItemLayout.class);
    target.mCilFaq = Utils.findRequiredViewAsType(source, R.id.cil_faq, "field 'mCilFaq'", CommonItemLayout.class);
    target.mCilAccount = Utils.findRequiredViewAsType(source, R.id.cil_account, "field 'mCilAccount'", CommonItemLayout.class);
    target.mCilRestore = Utils.findRequiredViewAsType(source, R.id.cil_restore, "field 'mCilRestore'", CommonItemLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind hits the check above instead of nulling the fields
    // again.
    this.target = null;

    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mLayoutItem = null;
    target.mTvVersionInfo = null;
    target.mCilAppearance = null;
    target.mCilNotification = null;
    target.mCilMeasurementUnit = null;
    target.mCilLanguage = null;
    target.mCilPrivacyAndSecurity = null;
    target.mCilFaq = null;
    target.mCilAccount = null;
    target.mCilRestore = null;
  }
}
