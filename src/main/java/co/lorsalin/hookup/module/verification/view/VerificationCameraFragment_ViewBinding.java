/*
 * Binds the fragment's views and click handlers by resource id. The constructor looks up each
 * required view and stores it in the fragment's fields. It then gives the six clickable views
 * debouncing listeners that forward to the fragment's single onClick, which branches on the view
 * id. unbind reverses this by nulling those fields and detaching every listener, and it may run
 * only once per binding.
 */
package co.lorsalin.hookup.module.verification.view;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class VerificationCameraFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the binding has already been released.
   */
  private VerificationCameraFragment target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View viewDone;

  private View viewBack;

  private View viewCameraSwitch;

  private View viewHelp;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public VerificationCameraFragment_ViewBinding(final VerificationCameraFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails at once if the id is missing or the view has another type, rather than
    // leaving a null field.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mSurfaceView'", SurfaceView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mLayoutOpTakePhoto = Utils.findRequiredViewAsType(source, R.id.layout_op_take_photo, "field 'mLayoutOpTakePhoto'", RelativeLayout.class);
    target.mLayoutOpUploadPhoto = Utils.findRequiredViewAsType(source, R.id.layout_op_upload_photo, "field 'mLayoutOpUploadPhoto'", RelativeLayout.class);
    target.mIvTextGesture = Utils.findRequiredViewAsType(source, R.id.iv_text_gesture, "field 'mIvTextGesture'", ImageView.class);
    target.mLayoutTextGestureTips = Utils.findRequiredViewAsType(source, R.id.layout_text_gesture_tips, "field 'mLayoutTextGestureTips'", LinearLayout.class);
    target.mIvGesture = Utils.findRequiredViewAsType(source, R.id.iv_gesture, "field 'mIvGesture'", ImageView.class);
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on the shutter delivers
    // one click.
    view = Utils.findRequiredView(source, R.id.iv_done, "method 'onClick'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_switch, "method 'onClick'");
    viewCameraSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // onClick has no case for tv_help, so its click reaches the default branch.
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm, "method 'onClick'");
    viewConfirm = view;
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
    VerificationCameraFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above.
    this.target = null;

    target.mSurfaceView = null;
    target.mFrameLayout = null;
    target.mIvPhoto = null;
    target.mLayoutOpTakePhoto = null;
    target.mLayoutOpUploadPhoto = null;
    target.mIvTextGesture = null;
    target.mLayoutTextGestureTips = null;
    target.mIvGesture = null;

    // Removing the listeners drops the views' references back to the fragment, which each
    // anonymous listener captures.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCameraSwitch.setOnClickListener(null);
    viewCameraSwitch = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
