/*
 * Connects the camera activity's views by id and routes clicks from the done button, the switch
 * layout and the back layout to its onClick, each through a listener that suppresses rapid
 * repeated clicks. unbind clears the activity's view fields and the three listeners, and it can
 * run only once per binding.
 */
package co.lorsalin.hookup.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.camera.view.FocusImageView;

/**
 * The three click views are kept so unbind can remove their listeners.
 */
public class CameraXActivity_ViewBinding implements Unbinder {
    private CameraXActivity target;
    private View doneView;
    private View switchView;
    private View backView;

    @UiThread
    public CameraXActivity_ViewBinding(final CameraXActivity target,final View source) {
        this.target = target;
        target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.view_finder,
                "field 'mPreviewView'",
                PreviewView.class);
        target.mFocusImageView = Utils.findRequiredViewAsType(source, R.id.focus_view,
                "field 'mFocusImageView'",
                FocusImageView.class);
        target.mIvCameraBack = Utils.findRequiredViewAsType(source,
                R.id.iv_camera_back,
                "field 'mIvCameraBack'",
                ImageView.class);

        // iv_done is both a field and a click target, so one lookup serves both and the view is
        // then cast to ImageView.
        View view = Utils.findRequiredView(source,
                R.id.iv_done,
                "field 'mIvDone' and method 'onClick'");
        target.mIvDone = Utils.castView(view,
                R.id.iv_done,
                "field 'mIvDone'",
                ImageView.class);
        this.doneView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onClick(p0);
            }
        });

        target.mIvCameraSwitch = Utils.findRequiredViewAsType(source, R.id.iv_camera_switch,
                "field 'mIvCameraSwitch'",
                ImageView.class);
        target.mLayoutOpBottom = Utils.findRequiredViewAsType(source, R.id.layout_op_bottom,
                "field 'mLayoutOpBottom'",
                RelativeLayout.class);

        // The switch and back layouts are click targets only and are not stored on the activity.
        view = Utils.findRequiredView(source,
                R.id.layout_camera_switch,
                "method 'onClick'");
        this.switchView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source,
                R.id.layout_camera_back,
                "method 'onClick'");
        this.backView=view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target already null and throws IllegalStateException.
        CameraXActivity cameraXActivity=target;
        if(cameraXActivity == null) {
            throw new IllegalStateException("Bindings already clear" + "ed.");
        } else {
            this.target=null;
            cameraXActivity.mPreviewView=null;
            cameraXActivity.mFocusImageView=null;
            cameraXActivity.mIvCameraBack=null;
            cameraXActivity.mIvDone=null;
            cameraXActivity.mIvCameraSwitch=null;
            cameraXActivity.mLayoutOpBottom=null;
            // Clearing the listeners drops their references to the activity.
            this.doneView.setOnClickListener(null);
            this.doneView=null;
            this.switchView.setOnClickListener(null);
            this.switchView=null;
            this.backView.setOnClickListener(null);
            this.backView=null;
        }

    }
}
