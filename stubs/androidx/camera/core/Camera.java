/*
 * Stand-in for androidx.camera.core.Camera of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). The bound camera, see ProcessCameraProvider.
 */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
