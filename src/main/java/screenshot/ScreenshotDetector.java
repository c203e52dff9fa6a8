/*
 * Detects screenshots by watching the shared image store while listening. startListening records
 * the start time and registers a ContentObserver on a main-thread handler. Each change runs
 * checkLatestImage, which reads only the newest image row and reports its path or name if it is
 * not older than the start time, differs from the last report and contains a screenshot keyword.
 * stopListening unregisters the observer, and a later startListening begins again with a fresh
 * start time.
 */
package screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Notices screenshots while listening: it watches the shared image store, and when a new image
 * appears whose path or name looks like a screenshot it reports the path. When the new image
 * cannot be read (no storage permission) it reports a screenshot without a path.
 */
public class ScreenshotDetector {

    public interface ScreenshotListener {
        void onScreenshotPath(String path);

        void onScreenshotWithoutPath();
    }

    /**
     * Matched as substrings of the lower-cased path or name, so "Screenshot_123.png" matches
     * "screenshot".
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap"};

    private final Context context;
    /**
     * Observer callbacks are delivered on this handler, so checkLatestImage and the listener run
     * on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenshotListener listener;
    private ContentObserver observer;
    /**
     * Kept in seconds to compare directly with DATE_ADDED, which the store keeps in seconds.
     */
    private long startSeconds;
    /**
     * Last reported path or name; onChange can fire more than once for the same image, and this
     * stops a second report.
     */
    private String lastPath;

    private ScreenshotDetector(Context context) {
        // Keeps the application context so the detector does not hold on to an activity; the given
        // context is used when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ScreenshotDetector create(Context context) {
        return new ScreenshotDetector(context);
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        // A second start while listening is ignored, so only one observer is registered and
        // startSeconds is not reset.
        if (observer != null) {
            return;
        }
        startSeconds = System.currentTimeMillis() / 1000;
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                checkLatestImage();
            }
        };
        // true also delivers changes to descendant URIs, such as a single image's URI.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListening() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void checkLatestImage() {
        // Without a listener there is nothing to report, so the query is skipped.
        if (listener == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // An empty or unavailable store is reported like a permission failure, as a screenshot
            // without a path.
            if (cursor == null || !cursor.moveToFirst()) {
                listener.onScreenshotWithoutPath();
                return;
            }
            String path = cursor.getString(0);
            String name = cursor.getString(1);
            long added = cursor.getLong(2);
            // Images added before startListening are ignored, e.g. when a change touched an older
            // row.
            if (added < startSeconds) {
                return;
            }
            // The display name is used when DATA is null.
            String shown = path != null ? path : name;
            if (shown == null || shown.equals(lastPath) || !looksLikeScreenshot(shown)) {
                return;
            }
            lastPath = shown;
            listener.onScreenshotPath(shown);
        } catch (SecurityException e) {
            // Without read permission, every store change is reported as a screenshot.
            listener.onScreenshotWithoutPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean looksLikeScreenshot(String path) {
        String lower = path.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
