package app.util;

import java.util.Locale;

/**
 * Durations shown on timers and media items.
 */
public class TimeUtils2 {

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". Negative values count as 0.
     */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15"; minutes go past 59 rather than into hours.
     * Negative values count as 0.
     */
    public static String formatMinutesSeconds(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Milliseconds to whole seconds, rounded down.
     */
    public static long toSeconds(long millis) {
        return millis / 1000;
    }
}
