/*
 * Static shortcuts that resolve colors, drawables, strings, formatted strings and string arrays by
 * id through the Application instance. Results therefore follow the Application's configuration,
 * including any locale set by LocaleUtils.updateLocale.
 */
package app.util;

import android.graphics.drawable.Drawable;

import co.lorsalin.hookup.app.AppApplication;

public class ResourceUtils {
    public static int getColor2(int id) {
        return AppApplication.getInstance().getResources().getColor(id);
    }
    public static Drawable getDrawable2(int id) {
        return AppApplication.getInstance().getResources().getDrawable(id);
    }
    public static String getString2(int id) {
        return AppApplication.getInstance().getString(id);
    }
    public static String getFormattedString(int id, Object... args) {
        return AppApplication.getInstance().getString(id, args);
    }

    public static String[] getStringArray2(int id) {
        return AppApplication.getInstance().getResources().getStringArray(id);
    }

}
