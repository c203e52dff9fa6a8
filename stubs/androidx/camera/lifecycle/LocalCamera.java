/*
 * Part of the CameraX stand-in (see ProcessCameraProvider): one camera with a 1x-8x zoom range.
 * Focus succeeds for a metering point inside the preview.
 */
package androidx.camera.lifecycle;

import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

final class LocalCamera implements Camera, CameraInfo, CameraControl {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 8f;

    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>();

    LocalCamera() {
        publish(MIN_ZOOM);
    }

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return this;
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        if (ratio < MIN_ZOOM || ratio > MAX_ZOOM) {
            return Futures.immediateFailedFuture(new IllegalArgumentException(
                    "Requested zoomRatio " + ratio + " is not within valid range [" + MIN_ZOOM + " , " + MAX_ZOOM + "]"));
        }
        publish(ratio);
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        if (linearZoom < 0f || linearZoom > 1f) {
            return Futures.immediateFailedFuture(new IllegalArgumentException(
                    "Requested linearZoom " + linearZoom + " is not within valid range [0..1]"));
        }
        // The stub scales the ratio straight with linearZoom, so 0.5 gives 1 + 7 * 0.5 = 4.5x.
        // CameraX interpolates the crop width instead, which gives a lower ratio in mid-range.
        publish(MIN_ZOOM + (MAX_ZOOM - MIN_ZOOM) * linearZoom);
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
        MeteringPoint point = action.getMeteringPoint();
        boolean inside = point.getX() >= 0f && point.getX() <= 1f && point.getY() >= 0f && point.getY() <= 1f;
        // The result is ready at once and depends only on whether the point lies within 0..1,
        // whereas CameraX completes it only after the lens has tried to focus.
        return Futures.immediateFuture(new FocusMeteringResult(inside));
    }

    private void publish(float ratio) {
        ZoomState state = new ZoomState() {
            @Override
            public float getZoomRatio() {
                return ratio;
            }

            @Override
            public float getMinZoomRatio() {
                return MIN_ZOOM;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomState.setValue(state);
        } else {
            zoomState.postValue(state);
        }
    }
}
