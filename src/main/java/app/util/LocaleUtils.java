/*
 * Resolves the app's display locale from a saved language preference and pushes it into the
 * Application and Activity resource configurations. getSavedLanguage reads the cached value, and
 * getPrefAppLocale maps it to a Locale: null for "system", English when nothing is saved.
 * getCurrentAppLocale replaces null with the device locale. applyAppLanguage then calls
 * updateLocale on the Application first and the given Activity second. Tag helpers format locales
 * as "language-COUNTRY", and two predicates test the device language.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;

import java.lang.reflect.Field;
import java.util.Locale;

public class LocaleUtils {
    /**
     * Both contexts are updated because lookups through AppApplication.getInstance(), such as
     * those in ResourceUtils, use the Application's resources while views use the Activity's. Any
     * exception is rethrown unchecked, so a failure aborts the caller.
     */
    public static void applyAppLanguage(@NonNull Activity activity) {
        try {
            AppLog.logDebug("[Language]", "[[[[[[[[[applyAppLanguage---------");
            Locale currentAppLocale = LocaleUtils.getCurrentAppLocale();
            AppLog.logDebug("[Language]", "currentAppLocale:" + currentAppLocale.toString());
            updateLocale(AppApplication.getInstance(), currentAppLocale);
            updateLocale(activity, currentAppLocale);
            AppLog.logDebug("[Language]", "applyAppLanguage---------]]]]]]]]]]]]");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Null-safe equality. Identical references, including two nulls, are equal, a single null is
     * not, and differing lengths return early. Two Strings use String.equals, and any other
     * pairing is compared char by char. Example: "en" against a StringBuilder holding "en" runs
     * the loop and returns true.
     */
    public static boolean contentEquals(CharSequence left, CharSequence right) {
        if (left == right) return true;
        if (left == null || right == null) return false;

        final int n = left.length();
        if (n != right.length()) return false;

        if (left instanceof String && right instanceof String) {
            return left.equals(right);
        }

        for (int i = 0; i < n; i++) {
            if (left.charAt(i) != right.charAt(i)) return false;
        }
        return true;
    }

    /**
     * Reads the Application's current resource configuration, which updateLocale may already have
     * changed, not the saved preference. Example: language "pt" with country "BR" gives "pt-BR",
     * and an empty country gives just "pt".
     */
    public static String getConfigLocaleTag() {
        Resources resources = AppApplication.getInstance().getResources();
        Locale locale = resources.getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(language)) {
            sb.append(language);
        }
        if (!TextUtils.isEmpty(country)) {
            sb.append("-");
            sb.append(country);
        }
        return sb.toString();
    }


    /**
     * Uses the same formatting as getConfigLocaleTag but for the preferred locale. The
     * configuration fallback is reached only if getCurrentAppLocale returns null.
     */
    public static String getCurrentLocaleTag() {
        Locale locale = LocaleUtils.getCurrentAppLocale();
        if (locale != null) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(language)) {
                sb.append(language);
            }
            if (!TextUtils.isEmpty(country)) {
                sb.append("-");
                sb.append(country);
            }
            return sb.toString();
        } else {
            return LocaleUtils.getConfigLocaleTag();
        }
    }

    /**
     * The preference wins. When getPrefAppLocale yields null (saved value "system"), the
     * device-wide locale is used, which ignores per-app overrides applied by updateLocale.
     */
    public static Locale getCurrentAppLocale() {
        Locale locale = LocaleUtils.getPrefAppLocale();
        if (locale != null) {
            AppLog.logDebug("[Language]", "getCurrentAppLocale：" + locale.toString());
        }
        return locale == null ? getSystemLocale() : locale;
    }

    /**
     * An empty or missing saved value gives Locale.ENGLISH, and "system" gives null so callers
     * fall back to the device locale. Other values go to Locale.forLanguageTag, which expects
     * hyphen-separated BCP 47 tags.
     */
    public static Locale getPrefAppLocale() {
        try {
            String language = LocaleUtils.getSavedLanguage();
            AppLog.logDebug("[Language]", "getPrefAppLocale:" + language);
            if (!TextUtils.isEmpty(language)) {
                if ("system".equals(language)) {
                    AppLog.logDebug("[Language]", "系统语言返回null!");
                    return null;
                }
                // The underscore forms are rewritten because forLanguageTag does not split on "_".
                // For example, "zh_TW" becomes "zh-TW", giving language "zh" and country "TW".
                if ("zh_CN".equals(language)) {
                    language = "zh-CN";
                } else if ("zh_TW".equals(language)) {
                    language = "zh-TW";
                }
                return Locale.forLanguageTag(language);
            }
            AppLog.logDebug("[Language]", "默认返回English!");
            return Locale.ENGLISH;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Checks the device language, not the app preference, against the codes "es", "fr" and "nl".
     */
    public static boolean isSpanishFrenchOrDutch() {
        try {
            Locale systemLocale = getSystemLocale();
            if (systemLocale != null) {
                String language = systemLocale.getLanguage();
                return "es".equals(language) || "fr".equals(language) || "nl".equals(language);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Checks the device language, not the app preference, for "ja".
     */
    public static boolean isJapaneseLocale() {
        try {
            Locale systemLocale = getSystemLocale();
            return systemLocale != null && "ja".equals(systemLocale.getLanguage());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only language and country are compared, so two locales that differ only in script or variant
     * count as the same and trigger no update.
     */
    private static boolean isSameLocale(Locale locale, Locale newLocale) {
        return contentEquals(newLocale.getLanguage(), locale.getLanguage()) &&
                contentEquals(newLocale.getCountry(), locale.getCountry());
    }

    /**
     * Mutates the context's existing Configuration in place, and returns early when language and
     * country already match to avoid a resource reload. For an Application it also builds a
     * configuration context and swaps it into ContextWrapper's private mBase field by reflection,
     * so calls through the base context see the new locale. Reflection failures are printed and
     * ignored, and updateConfiguration still runs. Other contexts get only updateConfiguration.
     */
    public static void updateLocale(Context context, Locale newLocale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale currentLocale = configuration.locale;
        AppLog.logDebug("[Language]", "updateLanguage");
        if (isSameLocale(currentLocale, newLocale)) {
            AppLog.logDebug("[Language]", "updateLanguage isSameLocale");
            return;
        }
        // The current display metrics are passed back to updateConfiguration so that only the
        // locale changes.
        DisplayMetrics dm = resources.getDisplayMetrics();
        configuration.setLocale(newLocale);
        if (context instanceof Application) { //刷新Application语言
            Context updatedContext = context.createConfigurationContext(configuration);
            try {
                AppLog.logDebug("[Language]", "updateLanguage Application");
                Class<?> contextWrapper = ContextWrapper.class;
                final Field declaredField = contextWrapper.getDeclaredField("mBase");
                declaredField.setAccessible(true);
                declaredField.set(context, updatedContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { //刷新Activity语言
            AppLog.logDebug("[Language]", "updateLanguage Activity");
        }
        resources.updateConfiguration(configuration, dm);
    }

    private static String getSavedLanguage() {
        return AppCache.getAppLocaleLanguage();
    }
    /**
     * Stores the value that getSavedLanguage reads. Nothing here reapplies it, so it takes effect
     * on the next applyAppLanguage call.
     */
    public static void saveLanguage(String language) {
        AppCache.setAppLocaleLanguage(language);
    }
    /**
     * Resources.getSystem() reflects the device setting and is unaffected by updateLocale on app
     * contexts.
     */
    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }


}
