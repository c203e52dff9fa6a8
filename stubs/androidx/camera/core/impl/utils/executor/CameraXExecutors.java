/*
 * Stand-in for androidx.camera.core.impl.utils.executor.CameraXExecutors of CameraX (not served by
 * a registry).
 */
package androidx.camera.core.impl.utils.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor MAIN_EXECUTOR = MAIN::post;

    private CameraXExecutors() {
    }

    /**
     * Here this returns a plain Executor that posts to the main looper; CameraX returns a
     * ScheduledExecutorService.
     */
    public static Executor mainThreadExecutor() {
        return MAIN_EXECUTOR;
    }
}
