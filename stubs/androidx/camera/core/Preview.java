/*
 * Stand-in for androidx.camera.core.Preview of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). The preview shows nothing: there is no sensor image.
 */
package androidx.camera.core;

public final class Preview extends UseCase {
    private Preview() {
    }

    /** There are no frames to hand to the surface. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
