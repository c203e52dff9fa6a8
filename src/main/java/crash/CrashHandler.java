package crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.SentryUtils;

/**
 * Default handler for uncaught exceptions, installed by AppApplication: it logs the crash, writes
 * it to cache/crash/ and reports it to Sentry, then hands the exception on to the handler that
 * was installed before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the application and the current default handler. Calling it again keeps the first
     * previous handler, so the crash is never handed back to this one.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this && previousHandler == null) {
            previousHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
            saveCrashLog(thread, throwable);
            SentryUtils.reportException(throwable);
        } catch (Throwable ignored) {
            // Recording must never hide the original crash.
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveCrashLog(Thread thread, Throwable throwable) throws Exception {
        if (context == null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        FileWriter writer = new FileWriter(new File(dir, "crash_" + time + ".txt"));
        try {
            writer.write("time: " + time + "\nthread: " + thread.getName()
                    + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + "\n\n" + trace);
        } finally {
            writer.close();
        }
    }
}
