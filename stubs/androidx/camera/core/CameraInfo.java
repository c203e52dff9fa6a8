/*
 * Stand-in for androidx.camera.core.CameraInfo of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). 
 */
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    LiveData<ZoomState> getZoomState();
}
