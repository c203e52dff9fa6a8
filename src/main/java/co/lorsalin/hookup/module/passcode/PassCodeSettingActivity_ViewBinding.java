/*
 * Binds the nine views PassCodeSettingActivity uses. Six are looked up by id and cast to their
 * field types, while the three divider lines are fetched as plain View, so any view class is
 * accepted for them. Butter Knife's required lookups fail with an exception naming the field when
 * an id is missing. unbind clears every field and the target, and a second call throws because
 * target is then null.
 */
package co.lorsalin.hookup.module.passcode;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class PassCodeSettingActivity_ViewBinding implements Unbinder {
  private PassCodeSettingActivity target;

  @UiThread
  public PassCodeSettingActivity_ViewBinding(PassCodeSettingActivity target, View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mCilPassCodeSwitch = Utils.findRequiredViewAsType(source, R.id.cil_passcode_switch, "field 'mCilPassCodeSwitch'", CommonItemLayout.class);
    target.mCilPassCodeChange = Utils.findRequiredViewAsType(source, R.id.cil_passcode_change, "field 'mCilPassCodeChange'", CommonItemLayout.class);
    target.mCilAutoLock = Utils.findRequiredViewAsType(source, R.id.cil_auto_lock, "field 'mCilAutoLock'", CommonItemLayout.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", FontSemiBoldTextView.class);
    // Divider lines need only setBackgroundColor, so no cast to a narrower type is made.
    target.mViewDividerLine1 = Utils.findRequiredView(source, R.id.view_divider_line_1, "field 'mViewDividerLine1'");
    target.mViewDividerLine2 = Utils.findRequiredView(source, R.id.view_divider_line_2, "field 'mViewDividerLine2'");
    target.mViewDividerLine3 = Utils.findRequiredView(source, R.id.view_divider_line_3, "field 'mViewDividerLine3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PassCodeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so the guard above already rejects any further unbind
    // from this point on.
    this.target = null;

    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mCilPassCodeSwitch = null;
    target.mCilPassCodeChange = null;
    target.mCilAutoLock = null;
    target.mTvTips = null;
    target.mViewDividerLine1 = null;
    target.mViewDividerLine2 = null;
    target.mViewDividerLine3 = null;
  }
}
