package cameracore;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.ViewGroup;

import co.lorsalin.hookup.camera.view.FocusImageView;

import java.util.Collections;

/**
 * Tap to focus on a camera preview: the tapped spot becomes the focus and metering area, and a
 * focus ring shows the spot and the result.
 */
public class FocusHelper {

    /** Half the side of the focus area, in the camera's -1000..1000 space. */
    private static final int AREA_HALF = 100;

    private FocusImageView focusView;

    /**
     * @param camera the camera CameraManager opened last, whose id gives the preview's turn and mirror
     * @param container layout over the preview (same origin) that shows the focus ring
     * @return true: the preview takes the touch
     */
    public boolean handleTouchFocus(MotionEvent event, Camera camera, int width, int height, ViewGroup container) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP || camera == null || width <= 0 || height <= 0) {
            return true;
        }
        // The preview shows the camera's -1000..1000 space mirrored (front camera), turned by the
        // display orientation and stretched over the view; the tap goes back through the inverse.
        int cameraId = CameraManager.getInstance().cameraId;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix matrix = new Matrix();
        matrix.setScale(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
        matrix.postRotate(CameraManager.displayOrientation(CameraManager.appContext, cameraId));
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
        matrix.invert(matrix);
        float[] point = {event.getX(), event.getY()};
        matrix.mapPoints(point);
        int x = (int) point[0];
        int y = (int) point[1];
        Rect area = new Rect(clamp(x - AREA_HALF), clamp(y - AREA_HALF), clamp(x + AREA_HALF), clamp(y + AREA_HALF));
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        if (container != null) {
            if (focusView == null || focusView.getParent() != container) {
                focusView = new FocusImageView(container.getContext());
                container.addView(focusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            focusView.startFocus(new Point((int) event.getX(), (int) event.getY()));
        }
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (focusView != null) {
                    if (success) {
                        focusView.onFocusSuccess();
                    } else {
                        focusView.onFocusFailed();
                    }
                }
            }
        });
        return true;
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
