package cameracore;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * The one camera (android.hardware.Camera) of the photo screens: opens it on a surface, runs the
 * preview and an auto-focus cycle, and hands single preview frames to a Handler.
 */
public class CameraManager {

    /** Time between two auto-focus runs of the cycle. */
    private static final long AUTO_FOCUS_INTERVAL = 1500;

    private static CameraManager instance;
    static Context appContext;

    private Camera camera;
    /** Id of the camera last opened; FocusHelper maps taps through its turn and mirror. */
    int cameraId;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        getInstance();
    }

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * @return the front camera, or the first camera when there is none
     */
    public static int getDefaultCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    /**
     * @return the camera after cameraId, going round
     */
    public static int nextCameraId(int cameraId) {
        int count = Camera.getNumberOfCameras();
        return count == 0 ? 0 : (cameraId + 1) % count;
    }

    /**
     * How far the preview must be turned for the camera to look upright on this screen.
     */
    static int displayOrientation(Context context, int cameraId) {
        int degrees = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                switch (windowManager.getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                    default:
                        break;
                }
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void openCamera(SurfaceHolder holder, int cameraId) throws IOException {
        closeCamera();
        camera = Camera.open(cameraId);
        this.cameraId = cameraId;
        camera.setDisplayOrientation(displayOrientation(appContext, cameraId));
        camera.setPreviewDisplay(holder);
    }

    public Camera getCamera() {
        return camera;
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Focuses once; a while after the result, handler gets an empty message what (which may ask
     * for the next focus).
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null) {
            return;
        }
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL);
            }
        });
    }

    /**
     * The next preview frame goes to handler as message what: obj = the NV21 bytes, arg1 = width,
     * arg2 = height.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }
}
