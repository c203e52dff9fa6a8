/*
 * Stand-in for androidx.camera.core.FocusMeteringResult of CameraX (not served by a registry; the camera is a
 * device that cannot be had under the host). 
 */
package androidx.camera.core;

public final class FocusMeteringResult {
    private final boolean focusSuccessful;

    public FocusMeteringResult(boolean focusSuccessful) {
        this.focusSuccessful = focusSuccessful;
    }

    public boolean isFocusSuccessful() {
        return focusSuccessful;
    }
}
