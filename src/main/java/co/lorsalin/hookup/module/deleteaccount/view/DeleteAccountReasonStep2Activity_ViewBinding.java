/*
 * Wires DeleteAccountReasonStep2Activity's annotated fields and click method to its layout. The
 * constructor looks up each required view by id in the given source view, casts it to the field's
 * type and stores it on the activity. Done and Close get debouncing listeners that forward to the
 * activity's onClick. unbind clears the fields and listeners, and it may run only once.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontEditText;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class DeleteAccountReasonStep2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private DeleteAccountReasonStep2Activity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View doneView;

  private View closeView;

  @UiThread
  public DeleteAccountReasonStep2Activity_ViewBinding(final DeleteAccountReasonStep2Activity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description if the id is absent or the view has another type, so
    // layout and fields must match.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onClick'");
    target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", FontSemiBoldTextView.class);
    doneView = view;
    // The debouncing listener suppresses a second click that arrives before the first has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", FontBoldTextView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteAccountReasonStep2Activity target = this.target;
    // Guards against double unbinding, which would otherwise dereference the already-cleared
    // listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mEtContent = null;
    target.mTvDone = null;
    target.mIvClose = null;
    target.mTvTitle = null;

    // Removing the listeners drops their references to the activity as well as the fields above.
    doneView.setOnClickListener(null);
    doneView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
