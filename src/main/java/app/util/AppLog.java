/*
 * Static logging entry points whose bodies are empty, so every call here discards its tag and
 * message.
 */
package app.util;

public class AppLog {

    public static void logVerbose(String tag, String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logWarn(String msg) {
    }

    public static void logError(String tag, String msg) {
    }

}
