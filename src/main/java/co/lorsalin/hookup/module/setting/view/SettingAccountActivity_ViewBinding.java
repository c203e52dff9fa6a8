/*
 * Connects the account settings screen to its layout. The constructor looks up each required view
 * by id, casts it to the field's type and stores it on the activity. It also attaches debounced
 * click listeners to the copy icon and the sign-out request row, and both forward to the
 * activity's onViewClicked. unbind may run once after construction: it clears the activity's view
 * fields, detaches the two listeners and drops the held views, and any later call throws
 * IllegalStateException.
 */
package co.lorsalin.hookup.module.setting.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class SettingAccountActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private SettingAccountActivity target;

  /**
   * Held only so unbind can remove the listener set on the copy icon.
   */
  private View ivCopyView;

  /**
   * Held only so unbind can remove the listener set on the sign-out request row.
   */
  private View layoutWantToSignOutView;

  @UiThread
  public SettingAccountActivity_ViewBinding(SettingAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws with the field name in its message if the id is
    // absent from source or the view is of another class, so a layout lacking any of these ids
    // fails here at once.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'mLayoutItem'", LinearLayout.class);
    target.mCilLinkMyAccount = Utils.findRequiredViewAsType(source, R.id.cil_link_my_account, "field 'mCilLinkMyAccount'", CommonItemLayout.class);
    target.mCilSignOut = Utils.findRequiredViewAsType(source, R.id.cil_sign_out, "field 'mCilSignOut'", CommonItemLayout.class);
    target.mTvKasualIdTitle = Utils.findRequiredViewAsType(source, R.id.tv_kasual_id_title, "field 'mTvKasualIdTitle'", FontSemiBoldTextView.class);
    target.mTvKasualId = Utils.findRequiredViewAsType(source, R.id.tv_kasual_id, "field 'mTvKasualId'", FontRegularTextView.class);
    // The copy icon is fetched as a plain View so the same reference can be cast into the field,
    // kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_copy, "field 'mIvCopy' and method 'onViewClicked'");
    target.mIvCopy = Utils.castView(view, R.id.iv_copy, "field 'mIvCopy'", ImageView.class);
    ivCopyView = view;
    // The debouncing listener ignores clicks that follow one another too quickly, so a fast double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvConnectAccountTitle = Utils.findRequiredViewAsType(source, R.id.tv_connect_account_title, "field 'mTvConnectAccountTitle'", FontSemiBoldTextView.class);
    target.mTvConnectAccount = Utils.findRequiredViewAsType(source, R.id.tv_connect_account, "field 'mTvConnectAccount'", FontRegularTextView.class);
    target.mTvWantToSignOutTitle = Utils.findRequiredViewAsType(source, R.id.tv_want_to_sign_out_title, "field 'mTvWantToSignOutTitle'", FontSemiBoldTextView.class);
    target.mTvWantToSignOutTip = Utils.findRequiredViewAsType(source, R.id.tv_want_to_sign_out_tip, "field 'mTvWantToSignOutTip'", FontRegularTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_want_to_sign_out, "field 'mLayoutWantToSignOut' and method 'onViewClicked'");
    target.mLayoutWantToSignOut = Utils.castView(view, R.id.layout_want_to_sign_out, "field 'mLayoutWantToSignOut'", LinearLayout.class);
    layoutWantToSignOutView = view;
    // Uses the same onViewClicked as the copy icon, so the activity must tell the two apart by the
    // View argument.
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
    SettingAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind hits the check above.
    this.target = null;

    target.mLayoutRoot = null;
    target.mTopBar = null;
    target.mLayoutItem = null;
    target.mCilLinkMyAccount = null;
    target.mCilSignOut = null;
    target.mTvKasualIdTitle = null;
    target.mTvKasualId = null;
    target.mIvCopy = null;
    target.mTvConnectAccountTitle = null;
    target.mTvConnectAccount = null;
    target.mTvWantToSignOutTitle = null;
    target.mTvWantToSignOutTip = null;
    target.mLayoutWantToSignOut = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listeners, which capture target.
    ivCopyView.setOnClickListener(null);
    ivCopyView = null;
    layoutWantToSignOutView.setOnClickListener(null);
    layoutWantToSignOutView = null;
  }
}
