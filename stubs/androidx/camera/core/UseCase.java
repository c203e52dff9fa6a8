/*
 * Stand-in for androidx.camera.core.UseCase of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). A use case remembers the camera it is bound to.
 */
package androidx.camera.core;

public abstract class UseCase {
    private Camera camera;

    /** Restricted in CameraX; called by ProcessCameraProvider. */
    public void bindToCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
