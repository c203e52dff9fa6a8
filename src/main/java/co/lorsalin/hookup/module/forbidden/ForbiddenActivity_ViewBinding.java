/*
 * Wires ForbiddenActivity's root layout and its contact-us click to views found in a source view,
 * and undoes both in unbind.
 */
package co.lorsalin.hookup.module.forbidden;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class ForbiddenActivity_ViewBinding implements Unbinder {
  private ForbiddenActivity target;

  private View contactUsView;

  @UiThread
  public ForbiddenActivity_ViewBinding(final ForbiddenActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", FrameLayout.class);
    // findRequiredView throws if the layout lacks tv_contact_us; the view is kept in a field only
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "method 'onViewClicked'");
    contactUsView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the tap to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForbiddenActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call throws here instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;

    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}
