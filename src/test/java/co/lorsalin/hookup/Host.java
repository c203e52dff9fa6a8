package co.lorsalin.hookup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import server.ApiServer;

/**
 * The Android host's part, for the start and the tests: starts the backend replacement before the
 * app loads ApiUrls, and runs what the app itself starts (activities, services) while the main
 * looper turns, as a device would.
 */
final class Host {

    private static ApiServer server;

    private Host() {
    }

    /** Starts the backend replacement for this sandbox (once) and points the app at it. */
    static ApiServer backend() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
                // Error reports go to this machine too, never to the host named in the code.
                System.setProperty("hookup.sentry.dsn", "http://local@127.0.0.1:" + server.getPort() + "/9");
                // So do the Mapbox clients' geocoding requests, with the token the replacement takes.
                System.setProperty("hookup.mapbox.token", "pk.hookup-local");
                System.setProperty("hookup.mapbox.baseUrl", "http://127.0.0.1:" + server.getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        return server;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            LAUNCHED.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> LAUNCHED =
            new java.util.ArrayList<>();

    /** The controller of an activity launched here, to pause, stop or resume it as a device would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> controller(T activity) {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : LAUNCHED) {
            if (c.get() == activity) {
                return (org.robolectric.android.controller.ActivityController<T>) c;
            }
        }
        throw new IllegalArgumentException("not launched by Host: " + activity);
    }

    /**
     * Destroys every activity launched here that is still alive, then lets the replies still on
     * their way land while no screen listens (for the end of a test: the app's event subscribers
     * and late replies of one test must not act in the next).
     */
    static void destroyAll() {
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : LAUNCHED) {
            if (!c.get().isDestroyed()) {
                c.get().finish();
            }
        }
        destroyFinished();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            run(end - System.currentTimeMillis());
        }
    }

    /**
     * Destroys the activities launched here that the app has finished (a device destroys them
     * once the next screen shows), so they stop receiving the app's events.
     */
    static void destroyFinished() {
        for (java.util.Iterator<org.robolectric.android.controller.ActivityController<? extends Activity>> it = LAUNCHED.iterator(); it.hasNext(); ) {
            org.robolectric.android.controller.ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /**
     * Turns the main looper and runs the services the app starts, for up to millis of real time
     * (replies come back from the backend on other threads), until an activity is started.
     * Returns that activity's intent, or null.
     */
    static Intent run(long millis) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            while ((service = app.getNextStartedService()) != null) {
                runService(service);
            }
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /**
     * Runs as run does until the app starts the activity the step waits for, for up to millis;
     * the other starts on the way are dropped. Returns that start's intent, or null.
     */
    static Intent runUntilStarted(long millis, java.util.function.Predicate<Intent> wanted) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        do {
            next = run(end - System.currentTimeMillis());
        } while (next != null && !wanted.test(next));
        return next;
    }

    /** runUntilStarted for a start of the given activity class. */
    static Intent runUntilStarted(long millis, Class<? extends Activity> activity) {
        return runUntilStarted(millis, intent -> intent.getComponent() != null
                && intent.getComponent().getClassName().equals(activity.getName()));
    }

    /** Drops the starts still queued (later notices of what the step already saw). */
    static void dropStarts() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Runs until the condition holds or millis pass; started activities are left to the caller. */
    static boolean runUntil(long millis, java.util.function.BooleanSupplier condition) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            while ((service = app.getNextStartedService()) != null) {
                runService(service);
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void runService(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<IntentService>) cls, intent).create().handleIntent().destroy();
            } else if (Service.class.isAssignableFrom(cls)) {
                Robolectric.buildService((Class<Service>) cls, intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
