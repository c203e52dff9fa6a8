/*
 * Binds SimpleFragment's info TextView by id from a source view and sets it back to null on
 * unbind. The binder drops its target on the first unbind.
 */
package co.lorsalin.hookup.module.base.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class SimpleFragment_ViewBinding implements Unbinder {
  private SimpleFragment target;

  @UiThread
  public SimpleFragment_ViewBinding(SimpleFragment target, View source) {
    this.target = target;

    // Throws with the quoted description if tv_info is absent from the source view or is not a
    // TextView.
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfo = null;
  }
}
