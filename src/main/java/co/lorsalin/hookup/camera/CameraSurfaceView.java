/*
 * Ties a camera preview to the life of this surface: the proxy is made with the default camera id,
 * opens and starts the camera when the surface is created, and releases it when the surface is
 * destroyed.
 */
package co.lorsalin.hookup.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cameracore.CameraManager;
import cameracore.CameraProxy;

/**
 * Surface that shows the preview of its own camera (the front one first) while it exists.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final CameraProxy cameraProxy;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The front camera when the device has one, otherwise camera 0; callers switch cameras
        // through getCameraProxy.
        cameraProxy = new CameraProxy(context, CameraManager.getDefaultCameraId());
        getHolder().addCallback(this);
    }

    public CameraProxy getCameraProxy() {
        return cameraProxy;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraProxy.startPreview(holder);
    }

    /**
     * Size changes are ignored; the preview keeps running on the same holder.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraProxy.releaseCamera();
    }
}
