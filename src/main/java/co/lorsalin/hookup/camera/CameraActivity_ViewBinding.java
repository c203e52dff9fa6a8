/*
 * Connects CameraActivity's layout views to its fields and routes clicks from the done button and
 * from the switch and back layouts to its onClick, through debouncing listeners. unbind undoes
 * this and may be called only once.
 */
package co.lorsalin.hookup.camera;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    /**
     * Kept only so unbind can detach the click listeners after the target is cleared.
     */
    private View viewDone;
    private View viewCameraSwitch;
    private View viewCameraBack;

    @UiThread
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails, with the given description in its message, when the id is
        // missing from the layout, so every bound view must exist.
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'mCameraView'", CameraSurfaceView.class);
        view = Utils.findRequiredView(source, R.id.iv_done, "field 'mIvDone' and method 'onClick'");
        target.mIvDone = Utils.castView(view, R.id.iv_done, "field 'mIvDone'", ImageView.class);
        viewDone = view;
        // DebouncingOnClickListener drops further clicks that arrive before the first one is
        // handled, so a double tap does not take two pictures.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvCameraSwitch = Utils.findRequiredViewAsType(source, R.id.iv_camera_switch, "field 'mIvCameraSwitch'", ImageView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_camera_back, "field 'mIvBack'", ImageView.class);
        // This view has no field in CameraActivity; only its listener is set here, and the view is
        // remembered for unbind.
        view = Utils.findRequiredView(source, R.id.layout_camera_switch, "method 'onClick'");
        viewCameraSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_camera_back, "method 'onClick'");
        viewCameraBack = view;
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
        CameraActivity target = this.target;
        // Clearing target first makes any second call throw instead of touching fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraView = null;
        target.mIvDone = null;
        target.mIvCameraSwitch = null;
        target.mIvBack = null;

        // Removing the listeners drops their references to the activity.
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewCameraSwitch.setOnClickListener(null);
        viewCameraSwitch = null;
        viewCameraBack.setOnClickListener(null);
        viewCameraBack = null;
    }
}
