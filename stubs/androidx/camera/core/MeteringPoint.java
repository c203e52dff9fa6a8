/*
 * Stand-in for androidx.camera.core.MeteringPoint of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). A point normalised to the preview, 0..1 on each axis.
 */
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
