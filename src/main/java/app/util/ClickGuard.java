/*
 * Debounces taps with one static timestamp shared by every caller. A call less than 500 ms after
 * the last accepted call counts as a fast click.
 */
package app.util;

// 点击保护
public class ClickGuard {

    private static long lastClickTime = 0;

    /**
     * 是否快速点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;

        AppLog.logInfo("[Click]" + "timeD=" + timeD);

        //如果timeD>=500ms表示不是同一次点击事件
        if (0 < timeD && timeD < 500) {
            AppLog.logInfo("[Click]" + "快速点击！！！");
            return true;
        }

        // Only accepted clicks move the timestamp, so a burst of taps is measured from its first
        // one.
        lastClickTime = currentTime;
        return false;
    }
}
