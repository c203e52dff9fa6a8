package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.ScreenUtils;

/**
 * Status bar of a screen: a transparent bar that the content draws behind, and the colour of its
 * icons (dark icons for light pages, light icons for dark pages).
 */
public class StatusBarHelper {

    /**
     * Makes the status bar transparent and lays the content out behind it.
     */
    public static void setTransparent(Activity activity) {
        setTransparent(activity, null);
    }

    /**
     * As {@link #setTransparent(Activity)}; a non-null offsetView gets the status bar height added
     * to its top padding, so it stays below the bar.
     */
    public static void setTransparent(Activity activity, View offsetView) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (offsetView != null) {
            ScreenUtils.adjustViewForStatusBar(activity, offsetView);
        }
    }

    /**
     * Light page: dark status bar icons (API 23 and up; older systems keep light icons).
     */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * Dark page: light status bar icons.
     */
    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
