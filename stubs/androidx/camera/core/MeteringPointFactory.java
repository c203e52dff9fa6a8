/*
 * Stand-in for androidx.camera.core.MeteringPointFactory of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). 
 */
package androidx.camera.core;

import android.graphics.PointF;

public abstract class MeteringPointFactory {
    /** Maps a point in view coordinates to 0..1 on each axis. */
    protected abstract PointF convertPoint(float x, float y);

    public final MeteringPoint createPoint(float x, float y) {
        PointF point = convertPoint(x, y);
        return new MeteringPoint(point.x, point.y);
    }
}
