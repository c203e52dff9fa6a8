/*
 * Binds RegisterNotAllowLocationAccessActivity to its layout. The top bar field is filled by id,
 * and the allow button, which has no field, gets a click listener that forwards to the activity's
 * onClick. unbind clears both and throws if it is called twice.
 */
package co.lorsalin.hookup.module.register.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TopBar;

public class RegisterNotAllowLocationAccessActivity_ViewBinding implements Unbinder {
  private RegisterNotAllowLocationAccessActivity target;

  private View viewTvAllow;

  @UiThread
  public RegisterNotAllowLocationAccessActivity_ViewBinding(
      final RegisterNotAllowLocationAccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    // The allow view is kept only in viewTvAllow so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_allow, "method 'onClick'");
    viewTvAllow = view;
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
    RegisterNotAllowLocationAccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;

    viewTvAllow.setOnClickListener(null);
    viewTvAllow = null;
  }
}
