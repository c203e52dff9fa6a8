/*
 * Butter Knife binding for the activity: it fills five view fields and sends clicks on tv_continue
 * and iv_close to the activity's onClick through DebouncingOnClickListener. unbind clears the
 * fields, detaches both click listeners and throws if it is called a second time.
 */
package co.lorsalin.hookup.module.deleteaccount.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class DeleteAccountReasonStep1Activity_ViewBinding implements Unbinder {
  private DeleteAccountReasonStep1Activity target;

  private View continueButton;
  private View closeButton;

  @UiThread
  public DeleteAccountReasonStep1Activity_ViewBinding(DeleteAccountReasonStep1Activity target,
      View source) {
    this.target = target;

    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    View view;
    // The view is looked up once and then cast, so the same view backs both the field and the
    // click listener; the message names both in case the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'onClick'");
    target.mTvContinue = Utils.castView(view, R.id.tv_continue, "field 'mTvContinue'", FontSemiBoldTextView.class);
    // Kept so that unbind can detach the click listener later.
    continueButton = view;
    // The debouncing listener drops clicks that follow in quick succession, so a double tap on
    // Continue does not open step 2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeButton = view;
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
    DeleteAccountReasonStep1Activity target = this.target;
    // A second call finds target already cleared and throws instead of silently clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mTvContinue = null;
    target.mRecyclerView = null;
    target.mIvClose = null;
    target.mTvTitle = null;

    // Removing the listeners lets the views drop their anonymous classes, which hold the activity
    // through target.
    continueButton.setOnClickListener(null);
    continueButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
