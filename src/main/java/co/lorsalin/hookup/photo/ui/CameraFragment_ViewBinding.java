/*
 * Wires CameraFragment's views from an inflated layout. The constructor looks up each required
 * view by id, stores four of them in the fragment's fields, and routes clicks on three views to
 * the fragment's single onClick(View). unbind() reverses this by clearing the fields and detaching
 * the listeners.
 */
package co.lorsalin.hookup.photo.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class CameraFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), and a null target is how a second unbind() is rejected with
   * IllegalStateException.
   */
  private CameraFragment target;

  private View viewIvDone;

  private View viewLayoutCameraSwitch;

  private View viewLayoutCameraBack;

  @UiThread
  public CameraFragment_ViewBinding(final CameraFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain every id looked up here.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    View view;
    // iv_done is both the mIvDone field and a click source, so it is looked up once, cast for the
    // field, and kept in viewIvDone so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'mIvDone' and method 'onClick'");
    target.mIvDone = Utils.castView(view, R.id.iv_done, "field 'mIvDone'", ImageView.class);
    viewIvDone = view;
    // DebouncingOnClickListener drops rapid repeat clicks, then forwards to target.onClick, which
    // has to tell the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvCameraSwitch = Utils.findRequiredViewAsType(source, R.id.iv_camera_switch, "field 'mIvCameraSwitch'", ImageView.class);
    // layout_camera_switch and layout_camera_back are bound only for clicks and get no fragment
    // field, so these private view fields are the only references used to detach them.
    view = Utils.findRequiredView(source, R.id.layout_camera_switch, "method 'onClick'");
    viewLayoutCameraSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_camera_back, "method 'onClick'");
    viewLayoutCameraBack = view;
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
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.mFrameLayout = null;
    target.mIvDone = null;
    target.mIvCameraSwitch = null;

    viewIvDone.setOnClickListener(null);
    viewIvDone = null;
    viewLayoutCameraSwitch.setOnClickListener(null);
    viewLayoutCameraSwitch = null;
    viewLayoutCameraBack.setOnClickListener(null);
    viewLayoutCameraBack = null;
  }
}
