/*
 * Measures screen and window sizes and system bar heights, converts dp to pixels, and offsets
 * views below the status bar. The three ScreenInfo factories differ by source. getRealScreenInfo
 * reads the full physical display and fills only width and height. getDisplayScreenInfo reads a
 * context's resource metrics, and getActivityScreenInfo reads the default display's metrics, and
 * these two also fill density. adjustViewForStatusBar relies on getStatusBarHeight, and
 * dpToPixelsRounded builds on dpToPixels.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ScreenUtils {
    public static String TAG = "[SSU]";

    /**
     * Returns the whole bottom system-window inset of the decor view, not a value read from the
     * navigation bar itself. It returns 0 when insets are null, for example before the view is
     * attached.
     */
    public static int getNavigationBarHeight(Activity activity) {
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        if (windowInsets != null) {
            Log.d(TAG, "获取底部导航栏高度2");
            // 获取底部导航栏的高度
            return windowInsets.getSystemWindowInsetBottom();
        } else {
            return 0;
        }
    }
    /**
     * getRealMetrics includes system decoration areas. Density and densityDpi are not set, so they
     * stay 0 in the returned ScreenInfo.
     */
    public static ScreenInfo getRealScreenInfo(Activity activity) {
        ScreenInfo screenInfo = new ScreenInfo();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(mDisplayMetrics);

        int widthPixels = mDisplayMetrics.widthPixels;
        int heightPixels = mDisplayMetrics.heightPixels;

        Log.d(TAG, "Screen 屏幕实际分辨率: [" + widthPixels + "x" + heightPixels + "]");
        screenInfo.setWidthPixels(widthPixels);
        screenInfo.setHeightPixels(heightPixels);
        return screenInfo;
    }
    /**
     * Metrics come from the context's Resources, so they follow that context's configuration
     * rather than the physical display.
     */
    public static ScreenInfo getDisplayScreenInfo(Context context) {
        ScreenInfo screenInfo = new ScreenInfo();
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        final int widthPixels = mDisplayMetrics.widthPixels;
        final int heightPixels = mDisplayMetrics.heightPixels;
        final float density = mDisplayMetrics.density;
        final int densityDpi = mDisplayMetrics.densityDpi;
        Log.d(TAG, "系统的显示分辨率: [" + widthPixels + "x" + heightPixels +"],density="+density+",densityDpi="+densityDpi);
        Log.d(TAG, "Screen mDisplayMetrics: " + mDisplayMetrics);
        screenInfo.setWidthPixels(widthPixels);
        screenInfo.setHeightPixels(heightPixels);
        screenInfo.setDensity(density);
        screenInfo.setDensityDpi(densityDpi);
        return screenInfo;
    }
    /**
     * getMetrics reports the display area available to the app, so it can be smaller than
     * getRealScreenInfo's values.
     */
    public static ScreenInfo getActivityScreenInfo(Activity mActivity) {
        ScreenInfo screenInfo = new ScreenInfo();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        final int widthPixels = mDisplayMetrics.widthPixels;
        final int heightPixels = mDisplayMetrics.heightPixels;
        final float density = mDisplayMetrics.density;
        final int densityDpi = mDisplayMetrics.densityDpi;

        Log.d(TAG, "Activity的实际占屏尺寸: [" + widthPixels + "x" + heightPixels + "],density="+density+",densityDpi="+densityDpi);
        Log.d(TAG, "Screen mDisplayMetrics: " + mDisplayMetrics);
        screenInfo.setWidthPixels(widthPixels);
        screenInfo.setHeightPixels(heightPixels);
        screenInfo.setDensity(density);
        screenInfo.setDensityDpi(densityDpi);
        return screenInfo;
    }

    /**
     * A plain holder whose package-private fields default to 0. densityDpi has a setter but no
     * getter, so code outside this package cannot read it back.
     */
    public static class ScreenInfo {
        int widthPixels;
        int heightPixels;
        float density;
        int densityDpi;

        public float getDensity() {
            return density;
        }

        public int getHeightPixels() {
            return heightPixels;
        }

        public int getWidthPixels() {
            return widthPixels;
        }

        public void setDensity(float density) {
            this.density = density;
        }

        public void setDensityDpi(int densityDpi) {
            this.densityDpi = densityDpi;
        }

        public void setHeightPixels(int heightPixels) {
            this.heightPixels = heightPixels;
        }

        public void setWidthPixels(int widthPixels) {
            this.widthPixels = widthPixels;
        }
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name. When getIdentifier returns 0 (not
     * found), it falls back to 24dp converted with system metrics, for example 72 px at density
     * 3.0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            // 默认值
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }

    /**
     * Returns -1 as a sentinel for a null context. Otherwise it returns dp times density, for
     * example 10dp at density 2.75 gives 27.5 px.
     */
    public static float dpToPixels(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Sets the camera distance to density × 10000, for example 30000 at density 3.0. A farther
     * camera reduces perspective distortion when the view is rotated in 3D.
     */
    public static void setCameraDistance(Context context, View view) {
        if (context == null || view == null) {
            return;
        }

        try {
            float scale = context.getResources().getDisplayMetrics().density;
            view.setCameraDistance(scale * 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always adds the status bar height to the top padding. When the layout params hold a fixed
     * positive height, it adds the same amount there so the content area keeps its size.
     * MATCH_PARENT and WRAP_CONTENT are negative and are left alone. Each call adds the height
     * again, so calling it twice on one view doubles the offset.
     */
    public static void adjustViewForStatusBar(Context context,View mContent) {
        // 获取原始布局参数
        ViewGroup.LayoutParams params = mContent.getLayoutParams();

        if (params != null && params.height > 0) {
            // 如果已经是固定高度，则直接在原来的基础上加上状态栏高度
            params.height += getStatusBarHeight(context);
        }

        // 顶部内边距加上状态栏高度
        mContent.setPadding(
                mContent.getPaddingLeft(),
                mContent.getPaddingTop() + getStatusBarHeight(context),
                mContent.getPaddingRight(),
                mContent.getPaddingBottom()
        );
    }
    /**
     * Adding 0.5 before the int cast rounds half up for positive values: 27.5 becomes 28 and 27.4
     * becomes 27. The null-context sentinel -1 becomes (int) -0.5, which is 0.
     */
    public static int dpToPixelsRounded(Context context, float dp) {
        return (int) (dpToPixels(context, dp) + 0.5f);  // 四舍五入取整
    }
}
