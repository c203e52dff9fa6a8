package app.util;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.service.UserOpService;

import io.sentry.Sentry;
import io.sentry.SentryLevel;

/**
 * Reports to Sentry. Before AppApplication initialises Sentry these calls do nothing.
 */
public class SentryUtils {

    /**
     * A message event, tagged so that reports of one kind group together.
     */
    public static void report(final String tag, final String message) {
        Sentry.withScope(scope -> {
            scope.setTag("report", tag == null ? "" : tag);
            Sentry.captureMessage(tag + " " + message, SentryLevel.ERROR);
        });
    }

    /**
     * An event of the app's own (a failed login): reported as above and sent to the app's log
     * endpoint as well.
     */
    public static void reportEvent(final String event, final String content) {
        report(event, content);
        UserOpService.startLogReport(AppApplication.getInstance(), event, content);
    }

    public static void reportException(Throwable throwable) {
        Sentry.captureException(throwable);
    }

    /**
     * An error answer of the API: its code, the path it came from (may be empty) and its message.
     */
    public static void reportApiError(int code, String path, String message) {
        report("[API_ERROR]", "code=" + code + ",path=" + path + ",message=" + message);
    }
}
