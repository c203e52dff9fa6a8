/*
 * Binds the verification camera fragment's views from an inflated layout root and wires its click
 * handling. The constructor looks up each required view by id and stores it in the fragment's
 * fields. It also sends six clickable views through debounced listeners to the fragment's single
 * onClick, which must tell them apart by the view it receives. The clickable views are also kept
 * here so unbind can detach their listeners later. unbind clears every field and listener and may
 * run only once per binding.
 */
package co.lorsalin.hookup.module.verification.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.camera.view.FocusImageView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;

public class VerificationCameraNewFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; it is set to null in unbind so that a second unbind call
   * can be detected.
   */
  private VerificationCameraNewFragment target;

  /**
   * These view references exist only so unbind can remove the click listeners after the fragment's
   * own fields have been cleared.
   */
  private View cancelView;

  private View confirmView;

  private View backView;

  private View doneView;

  private View switchView;

  private View helpView;

  @UiThread
  public VerificationCameraNewFragment_ViewBinding(
      final VerificationCameraNewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type, and the description string goes into that error message.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mLayoutOpTakePhoto = Utils.findRequiredViewAsType(source, R.id.layout_op_take_photo, "field 'mLayoutOpTakePhoto'", LinearLayout.class);
    target.mLayoutOpUploadPhoto = Utils.findRequiredViewAsType(source, R.id.layout_op_upload_photo, "field 'mLayoutOpUploadPhoto'", LinearLayout.class);
    target.mIvTextGesture = Utils.findRequiredViewAsType(source, R.id.iv_text_gesture, "field 'mIvTextGesture'", ImageView.class);
    target.mLayoutTextGestureTips = Utils.findRequiredViewAsType(source, R.id.layout_text_gesture_tips, "field 'mLayoutTextGestureTips'", LinearLayout.class);
    target.mIvGesture = Utils.findRequiredViewAsType(source, R.id.iv_gesture, "field 'mIvGesture'", ImageView.class);
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.view_finder, "field 'mPreviewView'", PreviewView.class);
    target.mFocusImageView = Utils.findRequiredViewAsType(source, R.id.focus_view, "field 'mFocusImageView'", FocusImageView.class);
    // Clickable views are first found as plain View so the same reference can be stored for unbind
    // and given a listener, then cast into the typed fragment field.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel' and method 'onClick'");
    target.mIvCancel = Utils.castView(view, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main looper, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm, "field 'mIvConfirm' and method 'onClick'");
    target.mIvConfirm = Utils.castView(view, R.id.iv_confirm, "field 'mIvConfirm'", ImageView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvCameraBack' and method 'onClick'");
    target.mIvCameraBack = Utils.castView(view, R.id.iv_back, "field 'mIvCameraBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'mIvDone' and method 'onClick'");
    target.mIvDone = Utils.castView(view, R.id.iv_done, "field 'mIvDone'", ImageView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera_switch, "field 'mIvCameraSwitch' and method 'onClick'");
    target.mIvCameraSwitch = Utils.castView(view, R.id.iv_camera_switch, "field 'mIvCameraSwitch'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutOpBottom = Utils.findRequiredViewAsType(source, R.id.layout_op_bottom, "field 'mLayoutOpBottom'", RelativeLayout.class);
    target.mTvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_inf_1, "field 'mTvTip1'", FontMediueTextView2.class);
    target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_inf_2, "field 'mTvTip2'", FontMediueTextView2.class);
    // The help view has no fragment field and is bound only for its click, so helpView is its only
    // reference in this class.
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    helpView = view;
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
    VerificationCameraNewFragment target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mLayoutOpTakePhoto = null;
    target.mLayoutOpUploadPhoto = null;
    target.mIvTextGesture = null;
    target.mLayoutTextGestureTips = null;
    target.mIvGesture = null;
    target.mPreviewView = null;
    target.mFocusImageView = null;
    target.mIvCancel = null;
    target.mIvConfirm = null;
    target.mIvCameraBack = null;
    target.mIvDone = null;
    target.mIvCameraSwitch = null;
    target.mLayoutOpBottom = null;
    target.mTvTip1 = null;
    target.mTvTip2 = null;

    // Removing the listeners matters because each anonymous listener captures the fragment, so a
    // view left holding one would keep the fragment reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
