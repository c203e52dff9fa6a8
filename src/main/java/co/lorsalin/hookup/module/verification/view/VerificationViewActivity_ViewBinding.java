/*
 * Connects VerificationViewActivity to the views of its layout. The constructor looks up each view
 * by id and stores it in the activity's fields, then routes taps on the delete, update and cancel
 * views to the activity's single onClick(View). unbind undoes this on the UI side. It clears the
 * fields and the listeners, and it may run only once per binding.
 */
package co.lorsalin.hookup.module.verification.view;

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
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

public class VerificationViewActivity_ViewBinding implements Unbinder {
  private VerificationViewActivity target;

  private View viewTvDelete;

  private View viewTvUpdate;

  private View viewTvCancel;

  @UiThread
  public VerificationViewActivity_ViewBinding(final VerificationViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTvTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'mTvTipTitle'", FontMuse700TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", FontMuse700TextView.class);
    target.mIvVerifyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_verify_avatar, "field 'mIvVerifyAvatar'", ImageView.class);
    target.mLayoutOpBottomRejected = Utils.findRequiredViewAsType(source, R.id.layout_op_bottom_rejected, "field 'mLayoutOpBottomRejected'", LinearLayout.class);
    // The delete view is both stored in a field and wired for clicks, so it is looked up once as a
    // plain View and then cast. If the lookup or the cast fails, the error text names both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", FontMuse500TextView.class);
    viewTvDelete = view;
    // All three listeners hand the tapped view to the same target.onClick(v), which must tell the
    // buttons apart by the view's id. The debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The update view gets no activity field, only a click listener. The local reference kept in
    // viewTvUpdate is the only way unbind can reach it later.
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'onClick'");
    viewTvUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationViewActivity target = this.target;
    // A second call to unbind finds target already null and throws rather than clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mTvTipTitle = null;
    target.mTvState = null;
    target.mIvVerifyAvatar = null;
    target.mLayoutOpBottomRejected = null;
    target.mTvDelete = null;

    // The listeners are removed as well as the field references, because each anonymous listener
    // holds the activity and would keep it reachable through the views.
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvUpdate.setOnClickListener(null);
    viewTvUpdate = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
