/*
 * Binds the photo-ban tip views into the activity's fields and sends clicks on the "got it" view
 * to onViewClicked through a debouncing listener. unbind clears those fields and the click
 * listener, and a second call throws.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class PhotoBanTipActivity_ViewBinding implements Unbinder {
  private PhotoBanTipActivity target;

  private View gotItView;

  @UiThread
  public PhotoBanTipActivity_ViewBinding(final PhotoBanTipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field in that
    // error.
    target.mViewTopTouch = Utils.findRequiredView(source, R.id.view_top_touch, "field 'mViewTopTouch'");
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_got_it, "method 'onViewClicked'");
    // Kept so unbind can remove the click listener it sets here.
    gotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoBanTipActivity target = this.target;
    // A second unbind fails here because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTopTouch = null;
    target.mLayoutRoot = null;

    // Removing the listener drops its reference to the activity.
    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}
