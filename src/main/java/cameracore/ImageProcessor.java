package cameracore;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * Turns a picture taken from a camera frame upright (and mirrors front-camera pictures so they
 * look like the preview).
 */
public class ImageProcessor {

    private static ImageProcessor instance;

    public static synchronized ImageProcessor getInstance() {
        if (instance == null) {
            instance = new ImageProcessor();
        }
        return instance;
    }

    public Bitmap rotateBitmap(int cameraId, Bitmap bitmap) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        return ImageUtils.rotateBitmap(bitmap, info.orientation, front, true);
    }
}
