/*
 * Routes taps on the done button to the activity's onClick through a debouncing listener, and
 * detaches that listener again in unbind. It assigns no view fields on the activity, only the
 * click handler.
 */
package co.lorsalin.hookup.module.pay.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  /**
   * Keeps the done button so unbind can remove its listener.
   */
  private View view1;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method, so a missing id produces an error that points at
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClick'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
