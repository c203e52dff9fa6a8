package launch;

import android.content.Context;

import prefs.SpUtils;

/**
 * Counts the app's launches into the home screen and keeps the time of the latest one
 * (preferences "launch_count" and "last_launch_time", in milliseconds).
 */
public class LaunchRecorder {

    public static void record(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SpUtils.putInt(app, "launch_count", SpUtils.getInt(app, "launch_count", 0) + 1);
        SpUtils.putLong(app, "last_launch_time", System.currentTimeMillis());
    }
}
