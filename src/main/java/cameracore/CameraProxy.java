package cameracore;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import app.util.AppLog;

/**
 * One camera (android.hardware.Camera) for a preview surface: opens it when the preview starts,
 * switches between cameras and takes pictures.
 */
public class CameraProxy {

    private final Context context;
    private Camera camera;
    private int cameraId;

    public CameraProxy(Context context, int cameraId) {
        this.context = context;
        this.cameraId = cameraId;
    }

    public void startPreview(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
                camera.setDisplayOrientation(CameraManager.displayOrientation(context, cameraId));
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            AppLog.logError("CameraProxy", "preview failed: " + e.getMessage());
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Closes this camera and picks the next one; the next startPreview opens it.
     */
    public void switchCamera() {
        releaseCamera();
        cameraId = CameraManager.nextCameraId(cameraId);
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
        }
    }

    public boolean isFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * @return how far (degrees, clockwise) a picture of this camera must be turned to stand upright
     */
    public int getRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
}
