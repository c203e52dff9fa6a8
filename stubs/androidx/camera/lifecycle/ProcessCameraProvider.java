/*
 * Stand-in for androidx.camera.lifecycle.ProcessCameraProvider of CameraX (not served by a
 * registry; the camera is a device that cannot be had under the host). The process has one front
 * and one back camera; binding use cases to one of them replaces nothing but the use cases' camera.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final Map<Integer, LocalCamera> cameras = new HashMap<>();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public synchronized Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        Integer lens = cameraSelector.getLensFacing();
        LocalCamera camera = cameras.get(lens);
        if (camera == null) {
            camera = new LocalCamera();
            cameras.put(lens, camera);
        }
        for (UseCase useCase : useCases) {
            if (useCase.getCamera() != null && useCase.getCamera() != camera) {
                throw new IllegalStateException("Use case already bound to a different camera.");
            }
            useCase.bindToCamera(camera);
            bound.add(useCase);
        }
        return camera;
    }

    public synchronized boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public synchronized void unbindAll() {
        for (UseCase useCase : bound) {
            useCase.bindToCamera(null);
        }
        bound.clear();
    }
}
