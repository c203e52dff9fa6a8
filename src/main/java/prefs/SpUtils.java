/*
 * Each accessor looks up the same private preferences file by name and reads or writes one typed
 * value. A getter returns the given default when the key is missing. Reading a key with a
 * different type than it was stored with throws ClassCastException.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persisted settings: one private SharedPreferences file. Writes are applied at once in
 * memory and saved to disk in the background.
 */
public class SpUtils {

    /**
     * Every stored setting lives under this file name; renaming it leaves earlier values
     * unreachable.
     */
    public static final String PREFS_NAME = "app_cache";

    private static SharedPreferences prefs(Context context) {
        // Android caches one instance per file name in the process, so calling this on every
        // access does not reread the file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply reports no disk error, but a read made right afterwards already returns the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * If the key holds a long or a string instead of an int, this throws instead of returning the
     * default.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
