/*
 * Counts activities that have started but not yet stopped. When the count goes from 0 to 1, every
 * listener gets onForeground; when it goes from 1 to 0, every listener gets onBackground. A stop
 * caused by a configuration change sets a flag, so neither that stop nor the restart right after
 * it reports anything.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells when the app as a whole comes to the foreground (its first activity starts) and goes to
 * the background (its last started activity stops). One instance per process, registered on the
 * Application the first time with() is called.
 */
public class ForegroundHelper implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private static ForegroundHelper instance;

    /**
     * Copy-on-write, so a listener added during a dispatch loop causes no
     * ConcurrentModificationException; the loop sees the list as it was when it began.
     */
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    /**
     * True from a stop caused by a configuration change until the next start.
     */
    private boolean changingConfigurations;

    /**
     * Synchronized, so callbacks are registered only once; later calls ignore their application
     * argument.
     */
    public static synchronized ForegroundHelper with(Application application) {
        if (instance == null) {
            instance = new ForegroundHelper();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(ForegroundListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Example: A starts (1, foreground), B starts (2, nothing), A stops (1, nothing), B stops
        // (0, background).
        if (startedCount == 1 && !changingConfigurations) {
            for (ForegroundListener listener : listeners) {
                listener.onForeground();
            }
        }
        // Cleared here, so only the start right after a rotation stop is suppressed.
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Ignores a stop with no counted start, such as one for an activity started before
        // registration, so the count never goes negative.
        if (startedCount > 0) {
            startedCount--;
            changingConfigurations = activity.isChangingConfigurations();
            if (startedCount == 0 && !changingConfigurations) {
                for (ForegroundListener listener : listeners) {
                    listener.onBackground();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
