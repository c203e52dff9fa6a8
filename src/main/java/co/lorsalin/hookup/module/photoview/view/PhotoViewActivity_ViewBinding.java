/*
 * Sets PhotoViewActivity's root layout, pager and overlay fields, and wires the back button to
 * onViewClicked; unbind undoes all of it. The back view is kept in backView only so unbind can
 * remove its listener, since the activity has no field for it. unbind nulls target first and
 * throws on a second call, so it may run only once.
 */
package co.lorsalin.hookup.module.photoview.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  private View backView;

  @UiThread
  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPage'", HackyViewPager.class);
    target.mViewOverlay = Utils.findRequiredView(source, R.id.view_overlay, "field 'mViewOverlay'");
    // The description string appears in the error raised if iv_back is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener ignores a click that follows another before the next frame, so a
    // quick double tap calls onViewClicked only once.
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
    PhotoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mViewPage = null;
    target.mViewOverlay = null;

    // Removing the listener stops the view from holding the activity through target after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
