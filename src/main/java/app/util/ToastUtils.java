/*
 * Shows short toasts through one static Toast reused across calls, so a new message replaces the
 * current toast's text instead of queueing another. Null or empty text is ignored.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import co.lorsalin.hookup.app.AppApplication;

public class ToastUtils {

    private static Toast toast;

    /**
     * 使用传入的Context显示一个Toast
     */
    public static void showToast(Context context, String text)
    {
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        if (toast == null) {
            // The application context is used so the cached toast holds no activity.
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();

    }


    /**
     * 使用Application的Context显示一个Toast
     */
    public static void showToastAppContext(String text) {
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(AppApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
